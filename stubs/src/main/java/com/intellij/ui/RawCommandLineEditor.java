// Stand-in for the host platform's RawCommandLineEditor: a one-line field for command-line arguments.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

public class RawCommandLineEditor extends JPanel {
  private final JTextField myTextField = new JTextField();

  public RawCommandLineEditor() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
  }

  public @NotNull String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text == null ? "" : text);
  }

  /**
   * This stub ignores the caption, whereas the platform uses it to title its expand dialog.
   */
  public void setDialogCaption(String dialogCaption) {
  }
}
