// Stand-in for the host platform's TemplateState: a template run in an editor, finished at once: its text goes in at
// the caret (in place of the text an inline template was made over) with each variable's value: what the user types
// there (-Dhost.template.NAME for the variable NAME, else the next of what the host was told the user types into the
// variables that stop, see typeIntoNextTemplate), else its expression's; one that follows another shows that one's
// value. The caret goes to $END$ (else after the text) and, when the template asks, the text is reformatted; then the
// listener is told the template finished.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateState {
  private static final Deque<String> ourTyped = new ArrayDeque<>();

  private final Project myProject;
  private final Editor myEditor;
  private final TemplateImpl myTemplate;
  private final Map<String, String> myValues = new HashMap<>();

  public TemplateState(@NotNull Project project, @NotNull Editor editor, @NotNull TemplateImpl template) {
    myProject = project;
    myEditor = editor;
    myTemplate = template;
  }

  /** Part of the host: what the user types into the variables that stop of the next templates, in order. */
  public static void typeIntoNextTemplate(@NotNull String... values) {
    ourTyped.addAll(List.of(values));
  }

  public @Nullable TextResult getVariableValue(@NotNull String name) {
    String value = myValues.get(name);
    return value == null ? null : new TextResult(value);
  }

  public void run(@Nullable TemplateEditingListener listener) {
    for (Variable variable : myTemplate.getVariables()) {
      if (variable.isAlwaysStopAt() && System.getProperty("host.template." + variable.getName()) == null && !ourTyped.isEmpty()) {
        myValues.put(variable.getName(), ourTyped.poll());
      }
    }
    TemplateImpl.Expansion expansion = myTemplate.expand(myValues);
    Document document = myEditor.getDocument();
    int start = myEditor.getCaretModel().getOffset();
    document.replaceString(start, start + myTemplate.getReplacedLength(), expansion.text());
    int end = start + expansion.text().length();
    myEditor.getCaretModel().moveToOffset(expansion.endOffset() < 0 ? end : start + expansion.endOffset());
    PsiDocumentManager documents = PsiDocumentManager.getInstance(myProject);
    documents.commitDocument(document);
    PsiFile file = documents.getPsiFile(document);
    if (myTemplate.isToReformat() && file != null) CodeStyleManager.getInstance(myProject).reformatText(file, start, end);
    if (listener != null) {
      listener.beforeTemplateFinished(this, myTemplate);
      listener.templateFinished(myTemplate, false);
    }
  }
}
