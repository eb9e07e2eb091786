/*
 * Builds a text field for choosing a node interpreter. Its history is filled once with the
 * interpreters NodeDetectionUtil detects. Its browse button opens a single-file chooser, starting
 * from the path currently typed, and writes the chosen path back into the field.
 */
package com.intellij.javascript.nodejs;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.TextFieldWithHistory;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NodeUIUtil {
  private NodeUIUtil() {
  }

  /**
   * A field for the node interpreter path whose history lists the interpreters found on this
   * machine, and whose browse button chooses a file.
   */
  @NotNull
  public static TextFieldWithHistoryWithBrowseButton createNodeInterpreterTextField(@NotNull final Project project) {
    final TextFieldWithHistoryWithBrowseButton field = new TextFieldWithHistoryWithBrowseButton();
    final TextFieldWithHistory textField = field.getChildComponent();
    List<String> history = ContainerUtil.newArrayList();
    // Detection runs on the calling thread while the field is built, so interpreters installed
    // later appear only in fields created afterwards.
    for (File file : NodeDetectionUtil.listAllPossibleNodeInterpreters()) {
      history.add(file.getAbsolutePath());
    }
    textField.setHistory(history);
    field.addActionListener(e -> {
      // A typed path that names no file gives null, which is passed to the chooser as the file to
      // preselect.
      VirtualFile current = LocalFileSystem.getInstance().findFileByPath(textField.getText());
      // The descriptor allows one file and no jars, so the callback takes only the first chosen
      // file's path.
      FileChooser.chooseFiles(FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor(), project, current,
                              files -> textField.setText(files.get(0).getPath()));
    });
    return field;
  }
}
