// Stand-in for the host platform's DialogBuilder: builds a dialog from a panel, a title and its buttons.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class DialogBuilder {
  private JComponent myPreferredFocus;
  private Runnable myOkOperation;
  private boolean myOkEnabled = true;

  private final DialogWrapper myDialog;

  public DialogBuilder(@Nullable Project project) {
    myDialog = new DialogWrapper(project) {
      {
        init();
      }

      @Override
      protected @Nullable JComponent createCenterPanel() {
        return null;
      }

      @Override
      public @Nullable JComponent getPreferredFocusedComponent() {
        return myPreferredFocus;
      }

      @Override
      protected void doOKAction() {
        if (!myOkEnabled) return;
        if (myOkOperation != null) myOkOperation.run();
        else super.doOKAction();
      }
    };
  }

  public void setTitle(String title) {
    myDialog.setTitle(title);
  }

  public void setCenterPanel(@NotNull JComponent panel) {
  }

  public void setPreferredFocusComponent(@Nullable JComponent component) {
    myPreferredFocus = component;
  }

  public void setDimensionServiceKey(@Nullable String key) {
  }

  public void addOkAction() {
  }

  public void addCancelAction() {
  }

  public void setOkActionEnabled(boolean enabled) {
    myOkEnabled = enabled;
  }

  /** What OK does instead of closing the dialog; it closes it itself when it wants to. */
  public void setOkOperation(@Nullable Runnable runnable) {
    myOkOperation = runnable;
  }

  public @NotNull DialogWrapper getDialogWrapper() {
    return myDialog;
  }

  /** Shows the dialog and gives its exit code. */
  /** The help topic of the dialog (the stand-in has no help). */
  public void setHelpId(@Nullable String helpId) {
  }

  public int show() {
    myDialog.show();
    return myDialog.getExitCode();
  }
}
