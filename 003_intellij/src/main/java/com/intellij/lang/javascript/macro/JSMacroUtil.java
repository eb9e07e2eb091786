package com.intellij.lang.javascript.macro;

import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the JavaScript macros read of the place of a template: the element there and the names it sees. */
public class JSMacroUtil {
  private JSMacroUtil() {
  }

  /** The element at the template's offset of its editor's file (the one before it at the file's end). */
  @Nullable
  public static PsiElement getElementFromContext(@NotNull ExpressionContext context) {
    Editor editor = context.getEditor();
    if (editor == null || context.getProject() == null) return null;
    PsiDocumentManager documents = PsiDocumentManager.getInstance(context.getProject());
    documents.commitDocument(editor.getDocument());
    PsiFile file = documents.getPsiFile(editor.getDocument());
    if (file == null) return null;
    int offset = context.getStartOffset();
    PsiElement element = file.findElementAt(offset);
    return element != null || offset == 0 ? element : file.findElementAt(offset - 1);
  }

  /**
   * The variables, parameters and functions declared in the scopes around the template's place (nearest first, a name
   * once): the parameters of the functions around it and the variables and functions of their bodies and of the file.
   */
  @NotNull
  public static JSNamedElement[] getNamedElementsVisibleAt(@NotNull ExpressionContext context) {
    PsiElement place = getElementFromContext(context);
    Map<String, JSNamedElement> result = new LinkedHashMap<String, JSNamedElement>();
    for (PsiElement scope = place; scope != null; scope = scope.getParent()) {
      if (scope instanceof JSFunction) {
        for (JSParameter parameter : ((JSFunction)scope).getParameters()) add(result, parameter);
      }
      if (scope instanceof JSFunction || scope instanceof PsiFile) {
        collect(scope, result);
      }
      if (scope instanceof PsiFile) break;
    }
    return result.values().toArray(new JSNamedElement[0]);
  }

  private static void collect(PsiElement scope, Map<String, JSNamedElement> result) {
    List<PsiElement> todo = new ArrayList<PsiElement>();
    for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) todo.add(child);
    while (!todo.isEmpty()) {
      PsiElement element = todo.remove(0);
      if (element instanceof JSFunction) {
        add(result, (JSFunction)element);
        continue;
      }
      if (element instanceof JSVarStatement) {
        for (JSVariable variable : ((JSVarStatement)element).getVariables()) add(result, variable);
        continue;
      }
      if (element instanceof JSVariable) continue;
      for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) todo.add(child);
    }
  }

  private static void add(Map<String, JSNamedElement> result, JSNamedElement element) {
    String name = element.getName();
    if (name != null && !result.containsKey(name)) result.put(name, element);
  }
}
