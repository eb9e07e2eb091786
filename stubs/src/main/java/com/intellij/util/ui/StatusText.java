// Stand-in for the host platform's StatusText: the text a component shows while it is empty.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

public class StatusText {
  private String myText = "";

  public @NotNull StatusText setText(@NotNull String text) {
    myText = text;
    return this;
  }

  public @NotNull String getText() {
    return myText;
  }
}
