// Stand-in for the host platform's ConsoleRootType: the scratch root of the files of a kind of consoles.
package com.intellij.execution.console;

import com.intellij.ide.scratch.RootType;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConsoleRootType extends RootType {
  protected ConsoleRootType(@NonNls @NotNull String consoleTypeId, @Nullable String displayName) {
    super(consoleTypeId, displayName);
  }

  /** The extension of the consoles' content files. */
  public @NotNull String getDefaultFileExtension() {
    return "txt";
  }
}
