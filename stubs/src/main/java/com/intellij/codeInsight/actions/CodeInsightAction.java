// Stand-in for the host platform's CodeInsightAction: an action on the editor and file of its event, done by its
// handler (in a write command when the handler asks for one); enabled where there are both.
package com.intellij.codeInsight.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class CodeInsightAction extends AnAction {
  protected abstract @NotNull CodeInsightActionHandler getHandler();

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(e.getData(CommonDataKeys.EDITOR) != null && e.getData(CommonDataKeys.PSI_FILE) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getData(CommonDataKeys.PROJECT);
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    if (project == null || editor == null || file == null) return;
    CodeInsightActionHandler handler = getHandler();
    if (handler.startInWriteAction()) WriteCommandAction.runWriteCommandAction(project, () -> handler.invoke(project, editor, file));
    else handler.invoke(project, editor, file);
  }
}
