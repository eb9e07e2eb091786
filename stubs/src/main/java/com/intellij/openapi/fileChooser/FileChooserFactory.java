// Stand-in for the host platform's FileChooserFactory: its save dialog is a dialog with the field "File:" for the path
// (relative paths from the base folder, else from the project's); it needs a display (Xvfb), without one nothing is chosen.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public class FileChooserFactory {
  private static final FileChooserFactory INSTANCE = new FileChooserFactory();

  public static @NotNull FileChooserFactory getInstance() {
    return INSTANCE;
  }

  public @NotNull FileSaverDialog createSaveFileDialog(@NotNull FileSaverDescriptor descriptor, @Nullable Project project) {
    return (baseDir, fileName) -> {
      Messages.InputDialog dialog = new Messages.InputDialog(project, "File:", descriptor.getTitle());
      dialog.show();
      String path = dialog.isOK() ? dialog.getInputString() : null;
      if (StringUtil.isEmpty(path)) return null;
      File file = new File(path);
      String base = baseDir != null ? baseDir.getPath() : project != null ? project.getBasePath() : null;
      return new VirtualFileWrapper(file.isAbsolute() || base == null ? file : new File(base, path));
    };
  }
}
