// Stand-in for the CSS plug-in's MinifiedFilesUtil: tells minified text (JavaScript, CSS) from formatted text by the
// whitespace a formatter puts where none is needed.
package com.intellij.psi.css;

import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class MinifiedFilesUtil {
  /** At most this much of the text is read. */
  private static final int MAX_CONTENT_LENGTH = 10000;
  /** With fewer places where whitespace is optional the text is too short to tell. */
  private static final int MIN_OPTIONAL_PLACES = 20;
  /** Minified text has whitespace at fewer than this share of the places where it is optional. */
  private static final double MAX_WHITESPACE_SHARE = 0.1;

  private MinifiedFilesUtil() {
  }

  /**
   * Whether the text looks minified: after the tokens of {@code noWhitespaceRequiredAfter} whitespace is optional, and
   * minified text has (almost) none there, while formatted text has a space or a line end after most of them.
   */
  public static boolean isMinified(@NotNull CharSequence content, @NotNull ParserDefinition parserDefinition,
                                   @NotNull TokenSet noWhitespaceRequiredAfter) {
    Lexer lexer = parserDefinition.createLexer(null);
    lexer.start(content, 0, Math.min(content.length(), MAX_CONTENT_LENGTH), 0);
    TokenSet skipped = TokenSet.orSet(parserDefinition.getWhitespaceTokens(), parserDefinition.getCommentTokens());
    int optionalPlaces = 0;
    int spacedPlaces = 0;
    IElementType previous = null;
    boolean whitespaceBefore = false;
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (skipped.contains(type)) {
        whitespaceBefore = true;
        continue;
      }
      if (previous != null && noWhitespaceRequiredAfter.contains(previous)) {
        optionalPlaces++;
        if (whitespaceBefore) spacedPlaces++;
      }
      previous = type;
      whitespaceBefore = false;
    }
    return optionalPlaces >= MIN_OPTIONAL_PLACES && spacedPlaces < optionalPlaces * MAX_WHITESPACE_SHARE;
  }
}
