// Stand-in for the host platform's TemplateManager: makes live templates and starts them in an editor. The stand-in's
// editor has no user to tab through the variables, so a started template is finished at once: its text goes in at the
// caret with each variable's value (what -Dhost.template.NAME gives for the variable NAME, else its default), the caret
// goes to $END$ (else after the text) and, when the template asks, the inserted text is reformatted.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import org.jetbrains.annotations.NotNull;

public class TemplateManager {
  private final Project myProject;

  private TemplateManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull TemplateManager getInstance(@NotNull Project project) {
    return new TemplateManager(project);
  }

  public @NotNull Template createTemplate(@NotNull String key, @NotNull String group) {
    return new TemplateImpl(key, group);
  }

  /** A template of the text, in which $name$ stands for the variable name, $END$ for the caret and $$ for a dollar. */
  public @NotNull Template createTemplate(@NotNull String key, @NotNull String group, @NotNull String text) {
    return new TemplateImpl(key, text, group);
  }

  public void startTemplate(@NotNull Editor editor, @NotNull Template template) {
    TemplateImpl impl = (TemplateImpl)template;
    TemplateImpl.Expansion expansion = impl.expand();
    Document document = editor.getDocument();
    int start = editor.getCaretModel().getOffset();
    document.insertString(start, expansion.text());
    int end = start + expansion.text().length();
    int caret = expansion.endOffset() < 0 ? end : start + expansion.endOffset();
    editor.getCaretModel().moveToOffset(caret);
    if (!impl.isToReformat()) return;
    PsiDocumentManager documents = PsiDocumentManager.getInstance(myProject);
    documents.commitDocument(document);
    PsiFile file = documents.getPsiFile(document);
    if (file != null) CodeStyleManager.getInstance(myProject).reformatText(file, start, end);
  }
}
