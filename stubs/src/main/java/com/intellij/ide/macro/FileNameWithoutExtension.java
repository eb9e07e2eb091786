// Stand-in for the host platform's FileNameWithoutExtension: $FileNameWithoutExtension$, the name of the file without its extension (the file of the context).
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileNameWithoutExtension extends Macro {
  @Override
  public @NotNull String getName() {
    return "FileNameWithoutExtension";
  }

  @Override
  public @NotNull String getDescription() {
    return "The name of the file without its extension";
  }

  @Override
  public @Nullable String expand(@NotNull DataContext dataContext) {
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    return file == null ? null : file.getNameWithoutExtension();
  }
}
