// Stand-in for the host platform's ColoredListCellRenderer: a list cell renderer filled by customizeCellRenderer.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public abstract class ColoredListCellRenderer<T> extends SimpleColoredComponent implements ListCellRenderer<T> {
  /**
   * Unlike the platform's renderer, this stub never applies the list's font or foreground.
   */
  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    clear();
    setOpaque(selected);
    setBackground(selected ? list.getSelectionBackground() : null);
    customizeCellRenderer((JList<T>)list, value, index, selected, hasFocus);
    return this;
  }

  protected abstract void customizeCellRenderer(@NotNull JList<T> list, T value, int index, boolean selected, boolean hasFocus);
}
