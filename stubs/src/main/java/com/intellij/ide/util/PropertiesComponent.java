// Stand-in for the host platform's PropertiesComponent: named string values of the application or of a project, saved
// with their state (host.PropertiesComponentImpl).
package com.intellij.ide.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PropertiesComponent {
  public static @NotNull PropertiesComponent getInstance() {
    return ApplicationManager.getApplication().getService(PropertiesComponent.class);
  }

  public static @NotNull PropertiesComponent getInstance(@NotNull Project project) {
    return project.getService(PropertiesComponent.class);
  }

  public abstract @Nullable String getValue(@NotNull String name);

  public abstract void setValue(@NotNull String name, @Nullable String value);

  public abstract void unsetValue(@NotNull String name);

  /** The value as a boolean; the default when there is none. */
  public boolean getBoolean(@NotNull String name, boolean defaultValue) {
    String value = getValue(name);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public boolean getBoolean(@NotNull String name) {
    return Boolean.parseBoolean(getValue(name));
  }

  public void setValue(@NotNull String name, boolean value) {
    if (value) setValue(name, "true");
    else unsetValue(name);
  }

  /** Sets the flag; true when that changed it (a flag never set is false). */
  public synchronized boolean updateValue(@NotNull String name, boolean newValue) {
    if (getBoolean(name) == newValue) return false;
    setValue(name, newValue);
    return true;
  }
}
