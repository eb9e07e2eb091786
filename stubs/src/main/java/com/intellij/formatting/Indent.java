// Stand-in for the host platform's Indent: how far a block that starts a line is indented from the nearest block around
// it that starts a line: not at all, by the indent or the continuation indent of the code style, or by some spaces.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public class Indent {
  public enum Type {NONE, NORMAL, CONTINUATION, SPACES}

  private static final Indent NONE = new Indent(Type.NONE, 0);
  private static final Indent NORMAL = new Indent(Type.NORMAL, 0);
  private static final Indent CONTINUATION = new Indent(Type.CONTINUATION, 0);

  private final Type myType;
  private final int mySpaces;

  private Indent(Type type, int spaces) {
    myType = type;
    mySpaces = spaces;
  }

  public static @NotNull Indent getNoneIndent() {
    return NONE;
  }

  public static @NotNull Indent getNormalIndent() {
    return NORMAL;
  }

  public static @NotNull Indent getContinuationIndent() {
    return CONTINUATION;
  }

  public static @NotNull Indent getSpaceIndent(int spaces) {
    return new Indent(Type.SPACES, spaces);
  }

  public @NotNull Type getType() {
    return myType;
  }

  /** The spaces of a SPACES indent. */
  public int getSpaces() {
    return mySpaces;
  }
}
