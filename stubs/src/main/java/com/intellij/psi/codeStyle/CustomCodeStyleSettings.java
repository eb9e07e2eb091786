// Stand-in for the host platform's CustomCodeStyleSettings: the code style options of one language, its public fields,
// kept in the scheme under the tag name.
package com.intellij.psi.codeStyle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class CustomCodeStyleSettings {
  private final String myTagName;
  private final CodeStyleSettings myContainer;

  protected CustomCodeStyleSettings(@NonNls @NotNull String tagName, @NotNull CodeStyleSettings container) {
    myTagName = tagName;
    myContainer = container;
  }

  public @NotNull String getTagName() {
    return myTagName;
  }

  public @NotNull CodeStyleSettings getContainer() {
    return myContainer;
  }
}
