// Stand-in for the host platform's CustomStatusBarWidget: a status bar widget with a component of its own.
package com.intellij.openapi.wm;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface CustomStatusBarWidget extends StatusBarWidget {
  @NotNull JComponent getComponent();
}
