// Stand-in for the host platform's FileChooser: a dialog with the field "File:" for the path of the file or folder to
// choose (a relative one from the project's folder); with no display nothing can be chosen.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileChooser {
  private FileChooser() {
  }

  /** The one file chosen in the chooser, or null (always with no display). */
  public static @Nullable VirtualFile chooseFile(@NotNull FileChooserDescriptor descriptor, @Nullable java.awt.Component parent,
                                                 @Nullable Project project, @Nullable VirtualFile toSelect) {
    VirtualFile[] chosen = new VirtualFile[1];
    chooseFiles(descriptor, project, toSelect, files -> chosen[0] = files.get(0));
    return chosen[0];
  }

  public static void chooseFiles(@NotNull FileChooserDescriptor descriptor, @Nullable Project project, @Nullable VirtualFile toSelect,
                                 @NotNull Consumer<List<VirtualFile>> callback) {
    if (GraphicsEnvironment.isHeadless()) return;
    Messages.InputDialog dialog = new Messages.InputDialog(project, "File:", descriptor.getTitle());
    dialog.show();
    String path = dialog.isOK() ? dialog.getInputString().trim() : "";
    String base = project != null ? project.getBasePath() : null;
    File[] files = path.isEmpty() ? new File[0] : new File[]{new File(path).isAbsolute() || base == null ? new File(path) : new File(base, path)};
    List<VirtualFile> result = new ArrayList<>();
    for (File file : files) {
      VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
      if (virtualFile != null) result.add(virtualFile);
    }
    if (!result.isEmpty()) callback.consume(result);
  }
}
