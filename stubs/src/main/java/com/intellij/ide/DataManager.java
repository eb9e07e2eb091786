// Stand-in for the host platform's DataManager: the data contexts of components. A component's data comes from the
// first DataProvider among it and the components it lies in; the navigatables of one that gives only its navigatable
// are that one.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;

public class DataManager {
  private static final DataManager INSTANCE = new DataManager();

  public static @NotNull DataManager getInstance() {
    return INSTANCE;
  }

  /** The data context of the component that has the focus (the stand-in has none: an empty context). */
  public @NotNull DataContext getDataContext() {
    return dataId -> null;
  }

  public @NotNull DataContext getDataContext(@Nullable Component component) {
    return dataId -> {
      Object data = getData(component, dataId);
      if (data == null && com.intellij.openapi.actionSystem.CommonDataKeys.NAVIGATABLE_ARRAY.is(dataId)) {
        Object navigatable = getData(component, "Navigatable");
        if (navigatable != null) return new com.intellij.pom.Navigatable[]{(com.intellij.pom.Navigatable)navigatable};
      }
      return data;
    };
  }

  private static @Nullable Object getData(@Nullable Component component, @NotNull String dataId) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof DataProvider) {
        Object data = ((DataProvider)c).getData(dataId);
        if (data != null) return data;
      }
    }
    return null;
  }
}
