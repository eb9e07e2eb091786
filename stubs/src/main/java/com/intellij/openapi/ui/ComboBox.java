// Stand-in for the host platform's ComboBox: a Swing combo box.
package com.intellij.openapi.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
  public ComboBox(ComboBoxModel<E> model) {
    super(model);
  }
}
