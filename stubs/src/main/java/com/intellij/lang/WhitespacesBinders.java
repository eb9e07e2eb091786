// Stand-in for the host platform's WhitespacesBinders: the default edge binders, which leave the whitespace and comments
// around a node outside it.
package com.intellij.lang;

public final class WhitespacesBinders {
  private WhitespacesBinders() {
  }

  /** The left edge after all the tokens before the node. */
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  /** The right edge before all the tokens after the node. */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;
}
