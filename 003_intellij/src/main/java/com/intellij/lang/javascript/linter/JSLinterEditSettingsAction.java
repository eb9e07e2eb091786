/*
 * An intention that opens the given linter configurable's edit dialog and is offered in every
 * context. Its text names the configurable; a display name of "Foo" gives "Edit Foo settings".
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * The fix that opens the linter's settings page.
 */
public class JSLinterEditSettingsAction implements IntentionAction {
  @NotNull private final JSLinterConfigurable<?> myConfigurable;

  public JSLinterEditSettingsAction(@NotNull JSLinterConfigurable<?> configurable) {
    myConfigurable = configurable;
  }

  @NotNull
  @Override
  public String getText() {
    return "Edit " + myConfigurable.getDisplayName() + " settings";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    // The family name is the same as the text, so fixes for different linters fall into separate
    // families.
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    myConfigurable.showEditDialog();
  }

  @Override
  public boolean startInWriteAction() {
    // Showing the dialog edits no document, so invoke runs outside a write action.
    return false;
  }
}
