// Stand-in for the host platform's WhitespacesBinders: the usual edge binders of nodes.
package com.intellij.lang;

public class WhitespacesBinders {
  /** The left edge goes after the whitespace and comments before the node. */
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();
  /** The right edge goes before the whitespace and comments after the node. */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  private WhitespacesBinders() {
  }
}
