// Stand-in for the host platform's ActionButtonWithText: a toolbar button of an action with its icon and text.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;
import org.jetbrains.annotations.NotNull;

import java.awt.Dimension;

public class ActionButtonWithText extends ActionButton {
  public ActionButtonWithText(@NotNull AnAction action, @NotNull Presentation presentation, @NotNull String place, @NotNull Dimension minimumSize) {
    super(action, presentation, place, minimumSize);
  }
}
