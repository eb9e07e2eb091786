package com.intellij.lang.javascript.documentation;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.tree.TokenSet;

/**
 * What the documentation of JavaScript knows of its types.
 */
public class JSDocumentationUtils {
  /** The keywords that name a primitive type: {@code void}, {@code *} (any) and those of ECMAScript 4. */
  public static final TokenSet ourPrimitiveTypeFilter = TokenSet.create(
    JSTokenTypes.VOID_KEYWORD, JSTokenTypes.MULT, JSTokenTypes.INT_KEYWORD, JSTokenTypes.UINT_KEYWORD, JSTokenTypes.BOOLEAN_KEYWORD,
    JSTokenTypes.NUMBER_KEYWORD, JSTokenTypes.STRING_KEYWORD, JSTokenTypes.ANY_KEYWORD);

  private JSDocumentationUtils() {
  }
}
