// Stand-in for the host platform's ClickListener: told of mouse clicks on a component, with their count.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class ClickListener {
  public abstract boolean onClick(@NotNull MouseEvent event, int clickCount);

  public void installOn(@NotNull Component c) {
    c.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (onClick(e, e.getClickCount())) e.consume();
      }
    });
  }
}
