// Stand-in for the host platform's WhitespacesAndCommentsBinder: decides where an edge of a node goes among the
// whitespace and comment tokens next to it.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  /** The text of one of the tokens, by its index in the list. */
  interface TokenTextGetter {
    CharSequence get(int i);
  }

  /**
   * @param tokens       the whitespace and comment tokens next to the edge, in text order
   * @param atStreamEdge true when the tokens reach the start or end of the text
   * @return the index in tokens where the edge goes: 0 puts all tokens after the edge, tokens.size() before it
   */
  int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);
}
