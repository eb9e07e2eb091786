/*
 * Parses text as the body of a dummy TypeScript class and returns the first node after the opening
 * brace that is not whitespace, giving a member built by the parser that can be put elsewhere.
 */
package com.intellij.lang.typescript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import org.jetbrains.annotations.NotNull;

/**
 * Makes TypeScript elements from text.
 */
public class TypeScriptChangeUtil {
  private TypeScriptChangeUtil() {
  }

  /** The member of a class the text is (a field, a method). */
  @NotNull
  public static PsiElement createClassMemberFromText(@NotNull Project project, @NotNull String text) {
    // The text is wrapped in a dummy class so the parser reads it as a member; the brace is then
    // searched for among the children of the node this returns.
    ASTNode aClass = JSChangeUtil.createJSTreeFromText(project, "class A {\n" + text + "\n}", JavaScriptSupportLoader.TYPESCRIPT);
    ASTNode brace = aClass.findChildByType(JSTokenTypes.LBRACE);
    for (ASTNode node = brace != null ? brace.getTreeNext() : null; node != null; node = node.getTreeNext()) {
      if (!(node.getPsi() instanceof PsiWhiteSpace)) return node.getPsi();
    }
    // Reached when no opening brace is found or only whitespace follows it.
    throw new IllegalArgumentException("\"" + text + "\" is no class member");
  }
}
