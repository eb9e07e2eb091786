// Stand-in for the host platform's DiagramCategory: a kind of the items a node lists (e.g. its columns), shown or not.
package com.intellij.diagram;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class DiagramCategory {
  public static final DiagramCategory[] EMPTY_ARRAY = new DiagramCategory[0];

  private final String myName;
  private final Icon myIcon;
  private final boolean myEnabledByDefault;

  public DiagramCategory(@NotNull String name, @Nullable Icon icon, boolean enabledByDefault) {
    myName = name;
    myIcon = icon;
    myEnabledByDefault = enabledByDefault;
  }

  public @NotNull String getName() {
    return myName;
  }

  public boolean isEnabledByDefault() {
    return myEnabledByDefault;
  }
}
