// Stand-in for the host platform's UnixSeparatorsMacro: $UnixSeparators(PATH)$, a path with '/' separators; it takes a
// parameter, so without one it stands for nothing.
package com.intellij.ide.macro;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UnixSeparatorsMacro extends Macro {
  @Override
  public @NotNull String getName() {
    return "UnixSeparators";
  }

  @Override
  public @NotNull String getDescription() {
    return "A path with '/' separators";
  }

  @Override
  public @Nullable String expand(@NotNull DataContext dataContext) {
    return null;
  }

  public @Nullable String expand(@NotNull DataContext dataContext, String @NotNull ... args) {
    return args.length == 1 ? args[0].replace('\\', '/') : null;
  }
}
