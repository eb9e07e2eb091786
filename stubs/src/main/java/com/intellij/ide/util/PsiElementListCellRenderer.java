// Stand-in for the host platform's PsiElementListCellRenderer: shows an element of a list of targets as its text with
// the text of its container beside it and its icon (real Swing), and orders the list by what it shows.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import java.awt.Component;

public abstract class PsiElementListCellRenderer<T extends PsiElement> extends DefaultListCellRenderer {
  public abstract String getElementText(T element);

  protected abstract @Nullable String getContainerText(T element, String name);

  protected abstract int getIconFlags();

  protected @Nullable Icon getIcon(PsiElement element) {
    return element.getIcon(getIconFlags());
  }

  /** The text a row of the element shows: its text, and its container's in parentheses. */
  @SuppressWarnings("unchecked")
  public @NotNull String getRowText(@NotNull PsiElement element) {
    String name = getElementText((T)element);
    String container = getContainerText((T)element, name);
    return name + (container == null || container.isEmpty() ? "" : " (" + container + ")");
  }

  public @NotNull Comparable getComparingObject(T element) {
    return getRowText(element);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
    JLabel label = (JLabel)super.getListCellRendererComponent(list, value, index, selected, focused);
    if (value instanceof PsiElement element) {
      label.setText(getRowText(element));
      label.setIcon(getIcon(element));
    }
    return label;
  }
}
