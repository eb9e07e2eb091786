// Stand-in for the host platform's RefactoringDialog: a dialog whose OK button (Refactor) runs the refactoring.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;

import javax.swing.AbstractAction;
import javax.swing.Action;
import java.awt.event.ActionEvent;

public abstract class RefactoringDialog extends DialogWrapper {
  protected final Project myProject;
  private final Action myRefactorAction = new AbstractAction("Refactor") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doAction();
    }
  };
  /**
   * Preview runs doAction just as Refactor does; in the platform, Preview first marks the dialog
   * as previewing usages, and Refactor clears that mark.
   */
  private final Action myPreviewAction = new AbstractAction("Preview") {
    @Override
    public void actionPerformed(ActionEvent e) {
      doAction();
    }
  };

  protected RefactoringDialog(@NotNull Project project, boolean canBeParent) {
    super(project, canBeParent);
    myProject = project;
  }

  public @NotNull Project getProject() {
    return myProject;
  }

  protected @NotNull Action getRefactorAction() {
    return myRefactorAction;
  }

  protected @NotNull Action getPreviewAction() {
    return myPreviewAction;
  }

  /** Runs the refactoring (OK), unless the refactor action is off. */
  @Override
  protected void doOKAction() {
    if (myRefactorAction.isEnabled()) doAction();
  }

  protected abstract void doAction();
}
