// Stand-in for the host platform's ScrollPaneFactory: makes scroll panes.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.JScrollPane;
import java.awt.Component;

public final class ScrollPaneFactory {
  private ScrollPaneFactory() {
  }

  public static JScrollPane createScrollPane(@Nullable Component view) {
    return new JScrollPane(view);
  }
}
