// Stand-in for the host platform's ColoredTextContainer: where a presentation appends its colored fragments.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

public interface ColoredTextContainer {
  void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes);
}
