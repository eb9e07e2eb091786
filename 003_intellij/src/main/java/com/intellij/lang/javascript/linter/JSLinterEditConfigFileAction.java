/*
 * An intention that opens the linter's configuration file in an editor. It is offered while that
 * file is valid, and it places the caret at the stored offset, or at the file start when no offset
 * was given.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fix that opens the linter's configuration file (at the offset, when one is given).
 */
public class JSLinterEditConfigFileAction implements IntentionAction {
  @NotNull private final VirtualFile myConfigFile;
  @Nullable private final Integer myOffset;

  public JSLinterEditConfigFileAction(@NotNull VirtualFile configFile, @Nullable Integer offset) {
    myConfigFile = configFile;
    myOffset = offset;
  }

  @NotNull
  @Override
  public String getText() {
    return "Edit " + myConfigFile.getName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Edit the linter's configuration file";
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    // Offered only while the virtual file is still valid, for example not deleted since this fix
    // was built.
    return myConfigFile.isValid();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    // A null offset falls back to 0, the start of the file. navigate(true) asks for focus on the
    // opened editor.
    new OpenFileDescriptor(project, myConfigFile, myOffset != null ? myOffset : 0).navigate(true);
  }

  @Override
  public boolean startInWriteAction() {
    // Opening a file edits no document, so invoke is not wrapped in a write action.
    return false;
  }
}
