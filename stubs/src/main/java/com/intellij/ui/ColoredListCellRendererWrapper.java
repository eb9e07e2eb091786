// Stand-in for the host platform's ColoredListCellRendererWrapper: a list cell renderer of coloured text fragments that
// a subclass appends for each value.
package com.intellij.ui;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

@SuppressWarnings("rawtypes")
public abstract class ColoredListCellRendererWrapper<T> extends SimpleColoredComponent implements ListCellRenderer {
  protected abstract void doCustomize(JList list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  @SuppressWarnings("unchecked")
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean hasFocus) {
    clear();
    doCustomize(list, (T)value, index, selected, hasFocus);
    return this;
  }
}
