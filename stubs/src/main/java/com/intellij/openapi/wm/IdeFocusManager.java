// Stand-in for the host platform's IdeFocusManager: moves the focus.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

public class IdeFocusManager {
  private static final IdeFocusManager INSTANCE = new IdeFocusManager();

  /**
   * The project is ignored in this stub, whereas the host platform gives each project its own
   * focus manager.
   */
  public static @NotNull IdeFocusManager getInstance(@Nullable Project project) {
    return INSTANCE;
  }

  public @NotNull ActionCallback requestFocus(@Nullable Component component, boolean forced) {
    if (component == null) return new ActionCallback.Rejected();
    component.requestFocusInWindow();
    return new ActionCallback.Done();
  }
}
