// Stand-in for the host platform's WindowManager: the windows of the projects. The stand-in's projects have no frame,
// yet each has a status bar that keeps its widgets.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.wm.ex.StatusBarEx;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();
  private static final Key<StatusBarEx> STATUS_BAR = Key.create("WindowManager.STATUS_BAR");

  public static @NotNull WindowManager getInstance() {
    return INSTANCE;
  }

  /**
   * This stub always gives a bar, made on the first call and kept in the project's user data,
   * whereas the host platform gives null for a project that has no frame.
   */
  public synchronized @Nullable StatusBar getStatusBar(@NotNull Project project) {
    StatusBarEx bar = project.getUserData(STATUS_BAR);
    if (bar == null) project.putUserData(STATUS_BAR, bar = new HostStatusBar());
    return bar;
  }

  private static final class HostStatusBar implements StatusBarEx {
    private final Map<String, StatusBarWidget> myWidgets = new LinkedHashMap<>();

    @Override
    public synchronized void addWidget(@NotNull StatusBarWidget widget, @NotNull String anchor, @NotNull Disposable parentDisposable) {
      myWidgets.put(widget.ID(), widget);
      widget.install(this);
      Disposer.register(parentDisposable, () -> removeWidget(widget.ID()));
    }

    @Override
    public synchronized void removeWidget(@NotNull String id) {
      StatusBarWidget widget = myWidgets.remove(id);
      if (widget != null) Disposer.dispose(widget);
    }

    @Override
    public synchronized @Nullable StatusBarWidget getWidget(@NotNull String id) {
      return myWidgets.get(id);
    }

    @Override
    public void updateWidgets() {
    }
  }
}
