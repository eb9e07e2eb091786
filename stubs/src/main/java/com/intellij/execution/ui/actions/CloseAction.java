// Stand-in for the host platform's CloseAction: closes a run's content (its tab in the executor's tool window), which
// disposes it.
package com.intellij.execution.ui.actions;

import com.intellij.execution.Executor;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class CloseAction extends DumbAwareAction {
  private final Executor myExecutor;
  private RunContentDescriptor myDescriptor;
  private final Project myProject;

  public CloseAction(@NotNull Executor executor, @NotNull RunContentDescriptor descriptor, @NotNull Project project) {
    super("Close", null, AllIcons.Actions.Cancel);
    myExecutor = executor;
    myDescriptor = descriptor;
    myProject = project;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(myDescriptor != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    if (myDescriptor == null) return;
    RunContentManager.getInstance(myProject).removeRunContent(myExecutor, myDescriptor);
    // The descriptor is cleared even when removal fails, unlike the platform's CloseAction, which
    // clears it only when removeRunContent reports the content removed.
    myDescriptor = null;
  }
}
