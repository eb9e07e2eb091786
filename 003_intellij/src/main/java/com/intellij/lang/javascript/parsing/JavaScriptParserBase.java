package com.intellij.lang.javascript.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

/**
 * What the statement, function and expression parsers of a {@link JavaScriptParser} share: the builder, the dialect
 * and the checks of single tokens.
 */
public class JavaScriptParserBase<T extends JavaScriptParser> {
  protected static final Logger LOG = Logger.getInstance("#com.intellij.lang.javascript.parsing.JavaScriptParser");
  /** Chains of binary and comma expressions nest no deeper than this; longer ones stay flat. */
  protected static final int MAX_TREE_DEPTH = 100;

  /**
   * The left edge of a declaration goes before the doc comment right before it (only whitespace between them), so
   * that the comment is part of the declaration; other comments and whitespace stay outside.
   */
  public static final WhitespacesAndCommentsBinder INCLUDE_DOC_COMMENT_AT_LEFT = (tokens, atStreamEdge, getter) -> {
    for (int i = tokens.size() - 1; i >= 0; i--) {
      IElementType type = tokens.get(i);
      if (type == JSTokenTypes.DOC_COMMENT) return i;
      if (type != TokenType.WHITE_SPACE) break;
    }
    return tokens.size();
  };

  protected final T myJavaScriptParser;
  protected final PsiBuilder builder;

  protected JavaScriptParserBase(T parser) {
    myJavaScriptParser = parser;
    builder = parser.builder;
  }

  protected boolean isIdentifierToken(IElementType type) {
    return myJavaScriptParser.isIdentifierToken(type);
  }

  protected DialectOptionHolder getOptionHolder() {
    return myJavaScriptParser.getDialect().getOptionHolder();
  }

  protected boolean isECMA6() {
    return getOptionHolder().isECMA6;
  }

  protected boolean isECMAL4() {
    return getOptionHolder().isECMA4;
  }

  protected boolean isGwt() {
    return getOptionHolder().isGwt;
  }

  /** Steps over the token if it is the current one; else puts the error of the message key there. */
  public static boolean checkMatches(PsiBuilder builder, IElementType token, String messageKey) {
    if (builder.getTokenType() == token) {
      builder.advanceLexer();
      return true;
    }
    builder.error(JSBundle.message(messageKey));
    return false;
  }

  /** Whether a line ends between the current token and the significant one before it (a comment's line counts). */
  public static boolean hasSemanticLinefeedBefore(PsiBuilder builder) {
    if (builder.eof()) return true;
    for (int i = -1; ; i--) {
      IElementType type = builder.rawLookup(i);
      if (type == null) return true;
      if (type != TokenType.WHITE_SPACE && !JSTokenTypes.COMMENTS.contains(type)) return false;
      if (type == JSTokenTypes.END_OF_LINE_COMMENT) return true;
      CharSequence text = rawTokenText(builder, i);
      for (int j = 0; j < text.length(); j++) {
        char c = text.charAt(j);
        if (c == '\n' || c == '\r') return true;
      }
    }
  }

  private static CharSequence rawTokenText(PsiBuilder builder, int steps) {
    int start = builder.rawTokenTypeStart(steps);
    int end = builder.rawTokenTypeStart(steps + 1);
    return builder.getOriginalText().subSequence(start, end);
  }
}
