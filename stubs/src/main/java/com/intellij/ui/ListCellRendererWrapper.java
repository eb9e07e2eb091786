// Stand-in for the host platform's ListCellRendererWrapper: a list cell renderer that a subclass sets up for each value
// with setText and setIcon.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public abstract class ListCellRendererWrapper<T> implements ListCellRenderer<T> {
  private final DefaultListCellRenderer myDefault = new DefaultListCellRenderer();
  private String myText;
  private Icon myIcon;

  public abstract void customize(JList list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    myText = value == null ? "" : String.valueOf(value);
    myIcon = null;
    customize(list, value, index, selected, hasFocus);
    JLabel label = (JLabel)myDefault.getListCellRendererComponent(list, myText, index, selected, hasFocus);
    label.setIcon(myIcon);
    return label;
  }

  public final void setText(@Nullable String text) {
    myText = text;
  }

  public final void setIcon(@Nullable Icon icon) {
    myIcon = icon;
  }
}
