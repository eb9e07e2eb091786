// Stand-in for the host platform's TitledSeparator: a title over a line that starts a group of a form.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import java.awt.BorderLayout;

public class TitledSeparator extends JPanel {
  private final JLabel myLabel = new JLabel();

  public TitledSeparator(String text) {
    super(new BorderLayout(5, 0));
    myLabel.setText(text);
    add(myLabel, BorderLayout.WEST);
    add(new JSeparator(), BorderLayout.CENTER);
  }

  public TitledSeparator() {
    this("");
  }

  public void setText(String text) {
    myLabel.setText(text);
  }

  public String getText() {
    return myLabel.getText();
  }
}
