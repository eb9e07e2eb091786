// Stand-in for the host platform's RunContentManager: shows the content of a run in the tool window of its executor
// ("Run", "Debug"), one tab per descriptor, and finds the tool window showing a descriptor.
package com.intellij.execution.ui;

import com.intellij.execution.Executor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.IdentityHashMap;
import java.util.Map;

public class RunContentManager {
  private final Project myProject;
  private final Map<RunContentDescriptor, String> myToolWindowIds = new IdentityHashMap<>();

  public RunContentManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull RunContentManager getInstance(@NotNull Project project) {
    return project.getService(RunContentManager.class);
  }

  /** Adds the descriptor's tab to the executor's tool window (registered the first time) and selects it. */
  public synchronized void showRunContent(@NotNull Executor executor, @NotNull RunContentDescriptor descriptor) {
    ToolWindowManager manager = ToolWindowManager.getInstance(myProject);
    String id = executor.getId();
    ToolWindow toolWindow = manager.getToolWindow(id);
    if (toolWindow == null) toolWindow = manager.registerToolWindow(id, true, ToolWindowAnchor.BOTTOM, myProject, true);
    Content content = new ContentImpl(descriptor.getComponent(), String.valueOf(descriptor.getDisplayName()), null);
    toolWindow.getContentManager().addContent(content);
    toolWindow.getContentManager().setSelectedContent(content);
    myToolWindowIds.put(descriptor, id);
  }

  /** Closes the descriptor's tab in the executor's tool window and disposes the descriptor; whether it was shown. */
  public synchronized boolean removeRunContent(@NotNull Executor executor, @NotNull RunContentDescriptor descriptor) {
    String id = myToolWindowIds.remove(descriptor);
    ToolWindow toolWindow = id == null ? null : ToolWindowManager.getInstance(myProject).getToolWindow(id);
    Content content = toolWindow == null || descriptor.getComponent() == null ? null
                      : toolWindow.getContentManager().getContent(descriptor.getComponent());
    if (content != null) toolWindow.getContentManager().removeContent(content, false);
    descriptor.dispose();
    return content != null;
  }

  public synchronized @Nullable ToolWindow getToolWindowByDescriptor(@NotNull RunContentDescriptor descriptor) {
    String id = myToolWindowIds.get(descriptor);
    return id == null ? null : ToolWindowManager.getInstance(myProject).getToolWindow(id);
  }
}
