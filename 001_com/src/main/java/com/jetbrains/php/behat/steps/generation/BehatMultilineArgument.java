/*
 * Pairs a kind with its text; both are final and set only by the constructor.
 */
package com.jetbrains.php.behat.steps.generation;

import org.jetbrains.annotations.NotNull;

/**
 * The multi-line argument of a step: a doc string or a table, with its text.
 */
public class BehatMultilineArgument {
  /**
   * Each kind holds the class name, PyStringNode or TableNode, that labels the argument's text.
   */
  public enum Type {
    PY_STRING_NODE("PyStringNode"), TABLE_NODE("TableNode");

    private final String myClassName;

    Type(@NotNull String className) {
      myClassName = className;
    }

    @NotNull
    public String getClassName() {
      return myClassName;
    }
  }

  private final Type myType;
  private final String myText;

  public BehatMultilineArgument(@NotNull Type type, @NotNull String text) {
    myType = type;
    myText = text;
  }

  @NotNull
  public Type getType() {
    return myType;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    // A TABLE_NODE with text "| a |" gives "TableNode: | a |".
    return myType.getClassName() + ": " + myText;
  }
}
