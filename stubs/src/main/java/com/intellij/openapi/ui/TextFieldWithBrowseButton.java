// Stand-in for the host platform's TextFieldWithBrowseButton: a text field with a "..." button beside it.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTextField;
import java.awt.event.ActionListener;

public class TextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  public TextFieldWithBrowseButton() {
    this(new JTextField(), null);
  }

  public TextFieldWithBrowseButton(@NotNull JTextField field, ActionListener browseActionListener) {
    super(field, browseActionListener);
  }

  public @NotNull JTextField getTextField() {
    return getChildComponent();
  }

  public @NotNull String getText() {
    return getTextField().getText();
  }

  public void setText(String text) {
    getTextField().setText(text);
  }
}
