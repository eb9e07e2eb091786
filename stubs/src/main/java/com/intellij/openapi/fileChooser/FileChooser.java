// Stand-in for the host platform's FileChooser: a real Swing file chooser; with no display nothing can be chosen.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JFileChooser;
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
    JFileChooser chooser = new JFileChooser(toSelect != null ? new File(toSelect.getPath()) :
                                            project != null && project.getBasePath() != null ? new File(project.getBasePath()) : null);
    chooser.setDialogTitle(descriptor.getTitle());
    chooser.setMultiSelectionEnabled(descriptor.isChooseMultiple());
    chooser.setFileSelectionMode(descriptor.isChooseFolders() ? descriptor.isChooseFiles() ? JFileChooser.FILES_AND_DIRECTORIES
                                                                                           : JFileChooser.DIRECTORIES_ONLY
                                                              : JFileChooser.FILES_ONLY);
    if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
    File[] files = descriptor.isChooseMultiple() ? chooser.getSelectedFiles() : new File[]{chooser.getSelectedFile()};
    List<VirtualFile> result = new ArrayList<>();
    for (File file : files) {
      VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
      if (virtualFile != null) result.add(virtualFile);
    }
    if (!result.isEmpty()) callback.consume(result);
  }
}
