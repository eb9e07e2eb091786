// Stand-in for the host side's CodeTextBuilder: builds indented text line by line.
package com.intellij.coding;

import org.jetbrains.annotations.NotNull;

public class CodeTextBuilder {
  private static final String INDENT = "  ";

  private final StringBuilder myText = new StringBuilder();
  private int myLevel;

  /** Adds the text as a line (each of its lines, when it has several) at the current indent. */
  public void addText(@NotNull String text) {
    for (String line : text.split("\n", -1)) {
      myText.append(INDENT.repeat(myLevel)).append(line).append('\n');
    }
  }

  public void indent() {
    myLevel++;
  }

  /** Goes one level back; at the left margin it stays there. */
  public void unindent() {
    if (myLevel > 0) myLevel--;
  }

  @NotNull
  public String getText() {
    return myText.toString();
  }
}
