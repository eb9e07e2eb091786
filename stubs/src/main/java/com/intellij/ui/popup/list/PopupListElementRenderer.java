// Stand-in for the host platform's PopupListElementRenderer: draws an item of a list popup with the component a subclass
// makes (a label of its text by default).
package com.intellij.ui.popup.list;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public class PopupListElementRenderer implements ListCellRenderer<Object> {
  protected final ListPopupImpl myPopup;
  protected JLabel myTextLabel;
  private JComponent myComponent;

  public PopupListElementRenderer(ListPopupImpl popup) {
    myPopup = popup;
  }

  protected JComponent createItemComponent() {
    myTextLabel = new JLabel();
    return myTextLabel;
  }

  protected void customizeComponent(JList list, Object value, boolean isSelected) {
    if (myTextLabel != null) myTextLabel.setText(String.valueOf(value));
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    if (myComponent == null) myComponent = createItemComponent();
    customizeComponent(list, value, isSelected);
    return myComponent;
  }
}
