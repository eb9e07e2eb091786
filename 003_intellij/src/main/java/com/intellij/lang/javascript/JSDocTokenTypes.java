package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

/**
 * The tokens and nodes of JSDoc comments ({@code /** ... *}{@code /}): the text, and the tags with their names and
 * values. The lexer of JavaScript gives a whole doc comment as one DOC_COMMENT token, whose node parses into its start,
 * its text and its end (JSDocCommentElementType).
 */
public interface JSDocTokenTypes {
  /** {@code /**}, that starts a doc comment. */
  IElementType DOC_COMMENT_START = new JSDocElementType("DOC_COMMENT_START");
  /** {@code *}{@code /}, that ends it. */
  IElementType DOC_COMMENT_END = new JSDocElementType("DOC_COMMENT_END");
  IElementType DOC_COMMENT_DATA = new JSDocElementType("DOC_COMMENT_DATA");
  /** A tag: its name and value. */
  IElementType DOC_TAG = new JSDocElementType("DOC_TAG");
  /** {@code @param}, {@code @return}, ... */
  IElementType DOC_TAG_NAME = new JSDocElementType("DOC_TAG_NAME");
  IElementType DOC_TAG_VALUE = new JSDocElementType("DOC_TAG_VALUE");
}
