// Stand-in for the host platform's RelativePoint: a point relative to a component.
package com.intellij.ui.awt;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;
import java.awt.Point;

public class RelativePoint {
  private final Component myComponent;
  private final Point myPoint;

  public RelativePoint(@NotNull Component component, @NotNull Point point) {
    myComponent = component;
    myPoint = point;
  }

  public @NotNull Component getComponent() {
    return myComponent;
  }

  public @NotNull Point getPoint() {
    return myPoint;
  }
}
