// Stand-in for the host platform's TextFieldWithBrowseButton: a text field with a "..." button beside it.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** The browse button chooses a file as the descriptor says and puts its path in the field. */
  public void addBrowseFolderListener(@Nullable String title, @Nullable String description, @Nullable com.intellij.openapi.project.Project project,
                                      @NotNull com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor) {
    if (title != null) descriptor.setTitle(title);
    addActionListener(e -> com.intellij.openapi.fileChooser.FileChooser.chooseFiles(
      descriptor, project, com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(getText()),
      files -> setText(files.get(0).getPath())));
  }

  public @NotNull String getText() {
    return getTextField().getText();
  }

  public void setText(String text) {
    getTextField().setText(text);
  }
}
