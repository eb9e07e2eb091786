package com.intellij.lang.javascript.linter.jscs;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.linter.IntentionActionWithTimeout;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * The fix of a JSCS message: the file (saved first) is reformatted by JSCS. A second fix within a second of the last is
 * dropped: the reformatting itself brings the file's messages back for a moment.
 */
public class JscsFixFileIntention extends IntentionActionWithTimeout {
  public JscsFixFileIntention() {
    super(1000);
  }

  @NotNull
  @Override
  public String getText() {
    return JSBundle.message("jscs.action.fix.problems.name");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return file != null && file.getVirtualFile() != null && JscsConfiguration.getInstance(project).getExtendedState().isEnabled();
  }

  @Override
  public void invokeReally(@NotNull Project project, Editor editor, PsiFile file) {
    FileDocumentManager.getInstance().saveAllDocuments();
    ProgressManager.getInstance().run(new JscsReformatterTask(project, Collections.singletonList(file.getVirtualFile())));
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }
}
