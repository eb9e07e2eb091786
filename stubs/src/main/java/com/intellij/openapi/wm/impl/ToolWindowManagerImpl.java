// Stand-in for the host platform's ToolWindowManagerImpl. A tool window is shown in a frame of its own where there is a
// display; without one the host marks its content as shown (UiNotifyConnector.SHOWN_BY_HOST), so it loads as on screen.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ui.update.UiNotifyConnector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import java.awt.GraphicsEnvironment;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToolWindowManagerImpl extends ToolWindowManager {
  private final Map<String, HostToolWindow> myToolWindows = new LinkedHashMap<>();

  public ToolWindowManagerImpl(@NotNull Project project) {
  }

  @Override
  public synchronized @NotNull ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor,
                                                             @NotNull Disposable parentDisposable, boolean canWorkInDumbMode,
                                                             boolean secondary) {
    if (myToolWindows.containsKey(id)) throw new IllegalArgumentException("tool window with id " + id + " is already registered");
    // Only the id is kept; canCloseContent, anchor, canWorkInDumbMode and secondary are ignored
    // here, whereas the host platform applies them to the window.
    HostToolWindow toolWindow = new HostToolWindow(id, anchor);
    myToolWindows.put(id, toolWindow);
    Disposer.register(parentDisposable, () -> unregisterToolWindow(id));
    return toolWindow;
  }

  @Override
  public synchronized @Nullable ToolWindow getToolWindow(@NotNull String id) {
    return myToolWindows.get(id);
  }

  /** The ids of the registered tool windows, in the order they were registered. */
  public synchronized @NotNull java.util.List<String> getToolWindowIds() {
    return new java.util.ArrayList<>(myToolWindows.keySet());
  }

  @Override
  public synchronized void unregisterToolWindow(@NotNull String id) {
    HostToolWindow toolWindow = myToolWindows.remove(id);
    if (toolWindow != null) toolWindow.hide(null);
  }

  /** The host's tool window. */
  public static final class HostToolWindow implements ToolWindowEx {
    private final String myId;
    private final ContentManager myContentManager = new ContentManager();
    private boolean myVisible;
    private boolean myActive;
    private AnAction[] myTitleActions = new AnAction[0];
    private JFrame myFrame;

    HostToolWindow(String id, ToolWindowAnchor anchor) {
      myId = id;
    }

    @Override
    public @NotNull ContentManager getContentManager() {
      return myContentManager;
    }

    /**
     * This does nothing in the stub, whereas the host platform hides the window once its last
     * content is removed.
     */
    @Override
    public void setToHideOnEmptyContent(boolean hideOnEmpty) {
    }

    /**
     * The icon is ignored here, whereas the host platform shows it on the window's button.
     */
    @Override
    public void setIcon(Icon icon) {
    }

    /**
     * The available flag is ignored and the runnable is always run, whereas the host platform
     * makes the window unavailable when the flag is false.
     */
    @Override
    public void setAvailable(boolean available, @Nullable Runnable runnable) {
      if (runnable != null) runnable.run();
    }

    @Override
    public void show(@Nullable Runnable runnable) {
      if (!myVisible) {
        myVisible = true;
        Content content = myContentManager.getSelectedContent();
        JComponent component = content != null ? content.getComponent() : null;
        if (component != null) {
          if (GraphicsEnvironment.isHeadless()) {
            component.putClientProperty(UiNotifyConnector.SHOWN_BY_HOST, Boolean.TRUE);
            UiNotifyConnector.showingChanged(component);
          }
          else {
            myFrame = new JFrame(myId);
            myFrame.getContentPane().add(component);
            myFrame.setSize(400, 500);
            myFrame.setVisible(true);
          }
        }
      }
      if (runnable != null) runnable.run();
    }

    @Override
    public void hide(@Nullable Runnable runnable) {
      if (myVisible) {
        myVisible = false;
        myActive = false;
        Content content = myContentManager.getSelectedContent();
        JComponent component = content != null ? content.getComponent() : null;
        if (component != null && component.getClientProperty(UiNotifyConnector.SHOWN_BY_HOST) != null) {
          component.putClientProperty(UiNotifyConnector.SHOWN_BY_HOST, null);
          UiNotifyConnector.showingChanged(component);
        }
        if (myFrame != null) {
          myFrame.dispose();
          myFrame = null;
        }
      }
      if (runnable != null) runnable.run();
    }

    @Override
    public void activate(@Nullable Runnable runnable) {
      // Unlike in the host platform, activating here does not move the focus into the window's
      // content.
      show(null);
      myActive = true;
      if (runnable != null) runnable.run();
    }

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    @Override
    public boolean isActive() {
      return myActive;
    }

    @Override
    public void setTitleActions(AnAction... actions) {
      myTitleActions = actions.clone();
    }

    public AnAction @NotNull [] getTitleActions() {
      return myTitleActions.clone();
    }

    @Override
    public void setAdditionalGearActions(ActionGroup additionalGearActions) {
    }
  }
}
