// Stand-in for the host platform's FileDirMacro: $FileDir$, the folder of the file (the file of the context).
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileDirMacro extends Macro {
  @Override
  public @NotNull String getName() {
    return "FileDir";
  }

  @Override
  public @NotNull String getDescription() {
    return "The folder of the file";
  }

  @Override
  public @Nullable String expand(@NotNull DataContext dataContext) {
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    return file == null ? null : file.getParent() == null ? null : file.getParent().getPath();
  }
}
