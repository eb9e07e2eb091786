// Stand-in for the host platform's ComboBoxFieldPanel: a labeled combo box of the given items.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;

public class ComboBoxFieldPanel extends JPanel {
  private final JComboBox<String> myComboBox;
  private final JLabel myLabel = new JLabel();

  public ComboBoxFieldPanel() {
    this(new String[0], null, null, null, null);
  }

  public ComboBoxFieldPanel(String[] items, String labelText, String viewerDialogTitle,
                            @Nullable ActionListener browseButtonActionListener, @Nullable Runnable changeListener) {
    super(new BorderLayout(5, 2));
    myComboBox = new JComboBox<>(items);
    myLabel.setText(labelText);
    myLabel.setLabelFor(myComboBox);
    add(myLabel, BorderLayout.NORTH);
    add(myComboBox, BorderLayout.CENTER);
    if (changeListener != null) myComboBox.addActionListener(e -> changeListener.run());
  }

  /** Nothing to make: the combo box is made with the panel. */
  public void createComponent() {
  }

  public void setLabelText(String text) {
    myLabel.setText(text);
  }

  /** The text of the combo box: the selected item, or what was typed into an editable one. */
  public String getText() {
    Object item = myComboBox.isEditable() ? myComboBox.getEditor().getItem() : myComboBox.getSelectedItem();
    return item == null ? "" : item.toString();
  }

  /** Adds the text as an item and selects it. */
  public void addItemSetText(String text) {
    myComboBox.addItem(text);
    myComboBox.setSelectedItem(text);
  }

  public JComboBox getComboBox() {
    return myComboBox;
  }
}
