/*
 * Helpers for the SQL parser built on PsiBuilder: they consume expected tokens, report
 * "expected"/"unexpected" errors, skip input up to a stop token, and pick the best of several
 * alternative parsers. consumeOneOfTokens, reportAsExpected and tryConsumeToken all build their
 * error text from getPresentableText. tryConsumeToken recovers by marking the bad token, then
 * skipping tokens through consumeAllTokensUpTo, which uses a newTokenCondition predicate.
 * chooseTheBestParser runs each alternative from the same raw token index and compares how far
 * each one got.
 */
package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SqlParserUtil {
  private SqlParserUtil() {
  }

  /**
   * Consumes the current token only if it is exactly elementType. On a mismatch the lexer does not
   * move and false is returned. A message is reported only when the token is not optional, and it
   * defaults to "<type> expected".
   */
  public static boolean consumeToken(PsiBuilder builder, boolean optional, final IElementType elementType, @Nullable String error) {
    final IElementType tokenType = builder.getTokenType();
    final boolean bad = tokenType != elementType;
    if (bad) {
      if (!optional) {
        String errorText;

        if (error != null) {
          errorText = error;
        } else {
          errorText = SqlMessages.message("0.expected", getPresentableText(elementType));
        }
        builder.error(errorText);
      }
      return false;
    }
    builder.advanceLexer();
    return true;
  }

  @Nullable
  public static IElementType consumeOneOfTokens(PsiBuilder builder, boolean optional, IElementType ... elementTypes) {
    for (IElementType type : elementTypes) {
      // Each candidate is tried silently, and the first match wins, so list order sets the
      // priority when token types overlap.
      if (consumeToken(builder, true, type, null)) return type;
    }

    if (!optional) {
      reportAsExpected(builder, elementTypes);
    }

    return null;
  }

  public static void reportAsExpected(PsiBuilder builder, IElementType ... elementTypes) {
    final ArrayList<String> list = new ArrayList<>(elementTypes.length);
    for (IElementType elementType : elementTypes) {
      // The MySQL delimiter token is left out of the message but is still accepted by callers.
      // With one name left the message shows that name alone, otherwise it shows the whole list.
      if (elementType == SqlTokens.MYSQL_DELIMITER_TOKEN) continue;
      list.add(getPresentableText(elementType));
    }
    builder.error(SqlMessages.message("0.expected", list.size() == 1 ? list.get(0):list));
  }

  @Nullable
  public static IElementType consumeAllTokensUpTo(PsiBuilder builder, IElementType ... tokens) {
    // Wraps every token before the first one in the tokens list into a generic element and returns
    // the stop token, or null at end of input.
    SqlGeneratedParserUtil.parseAsTree(builder, 0, SqlCompositeElementTypes.SQL_GENERIC_ELEMENT, true, GeneratedParserUtilBase.TOKEN_ADVANCER, newTokenCondition(tokens));
    return builder.getTokenType();
  }

  // expectedTypeAndStoppers = [expectedType, stopper1, stopper2, ..., stopperN]
  public static boolean tryConsumeToken(PsiBuilder builder, IElementType ... expectedTypeAndStoppers) {
    assert expectedTypeAndStoppers.length > 0;

    final IElementType tokenType = builder.getTokenType();
    final IElementType expectedType = expectedTypeAndStoppers[0];

    // At end of input, or when the token already matches, nothing is skipped. A stopper stops the
    // search without an error, so an enclosing rule can handle it.
    if (tokenType != null && tokenType != expectedType) {

      final int i = ArrayUtilRt.find(expectedTypeAndStoppers, tokenType);
      if (-1 != i) return false;

      markTokenAsUnexpectedAndAdvance(builder, getPresentableText(expectedType));
      // Skips through to the next expected token or stopper. Only reaching the expected type lets
      // the final consume happen; a stopper or EOF gives false.
      if (expectedType != consumeAllTokensUpTo(builder, expectedTypeAndStoppers)) {
        return false;
      }
    }

    // Optional only at EOF, so a missing token at end of input is not reported here.
    return consumeToken(builder, tokenType == null, expectedType, null);
  }

  public static String getPresentableText(IElementType elementType) {
    String name = elementType == null ? "<EOF>" : elementType.toString();

    if (elementType instanceof SqlKeywordTokenType) return name;
    // Strips the first prefix up to and including '_' and turns the remaining underscores into
    // spaces, for example "SQL_LEFT_PAREN" becomes "LEFT PAREN". A name of more than 3 characters
    // with no underscore stays unchanged, because indexOf gives -1 and the substring then starts
    // at 0.
    return name.length() > 3 ? name.substring(name.indexOf('_') + 1).replace('_', ' ') : name;
  }

  public static void markTokenAsUnexpectedAndAdvance(PsiBuilder builder, String expected) {
    markTokenAsUnexpected(builder, expected, true);
  }

  public static void markTokenAsUnexpected(PsiBuilder builder, String expected, boolean advance) {
    final String curTokenText = builder.getTokenText();
    final String curText = curTokenText == null ? "<EOF>" : curTokenText;

    final String message = expected == null ? SqlMessages.message("0.unexpected", curText) :
                       SqlMessages.message("unexpected.token.0.expected.1", curText, expected);
    error(builder, message, advance);
  }

  public static void error(PsiBuilder builder, String message, boolean advance) {
    // An empty message falls back to "<current token> unexpected".
    if (StringUtil.isEmpty(message)) {
      message = SqlMessages.message("0.unexpected", builder.getTokenText());
    }

    // The marker is opened before advancing, so when advance is true the error element covers the
    // skipped token; otherwise it is an empty error at the current position.
    final PsiBuilder.Marker errMarker = builder.mark();
    if (advance) {
      builder.advanceLexer();
    }
    errMarker.error(message);
  }

  @Nullable
  public static <T> T chooseTheBestParser(PsiBuilder builder, List<Function<PsiBuilder, T>> parsers) {
    assert !parsers.isEmpty();

    int curMaxlen, curMaxIdx, curMaxErrorLen, curMaxErrorIdx, basePos;

    // when the best parser is not found, we store the best parser with errors for future propagation

    curMaxIdx = 0;
    curMaxlen = -1;
    curMaxErrorIdx = 0;
    curMaxErrorLen = -1;
    // All lengths are measured from this raw token index, so each trial has to start here.
    basePos = builder.rawTokenIndex();

    T result = null;

    for (int i=0; i<parsers.size(); i++) {
      boolean leaveThis = false;

      // Each trial runs inside its own section. Unless the trial is kept, exiting with a false
      // result rewinds the builder for the next parser.
      final PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, 1, 0, null);

      final GeneratedParserUtilBase.ErrorState state = GeneratedParserUtilBase.ErrorState.get(builder);

      final GeneratedParserUtilBase.Frame frame = state.currentFrame;

      final T curResult = parsers.get(i).fun(builder);
      int len = builder.rawTokenIndex() - basePos;

      if (curResult instanceof Integer) {
        // an integer result scales the token count and subtracts the returned value
        len = 100 * len - (Integer) curResult;
      }
      else if (frame.errorReportedAt >= basePos && frame.errorReportedAt - basePos < len) {
        len = frame.errorReportedAt - basePos; // truncate length if an error has been registered
      }

      // Null and Boolean.FALSE count as failure; any other value is success.
      final boolean success = !(curResult == null || Boolean.FALSE.equals(curResult));
      if (success) {
        // A strict comparison, so on equal lengths the earlier parser is kept.
        if (curMaxlen < len) {
          curMaxlen = len;
          curMaxIdx = i;
          // Only the last parser can be kept in place, because an earlier winner may still be
          // beaten by a later one.
          leaveThis = i == parsers.size() - 1;
        }
      }
      else {
        // Failures are ranked apart from successes and only if they consumed something. The last
        // parser's failure is kept only when nothing succeeded.
        if (curMaxErrorLen < len && len > 0) {
          curMaxErrorLen = len;
          curMaxErrorIdx = i;
          leaveThis = curMaxlen < 0 && i == parsers.size() - 1;
        }
      }

      GeneratedParserUtilBase.exit_section_(builder, 1, marker, null, leaveThis, false, null);

      if (leaveThis) {
        result = curResult;
        break;
      }
    }

    // The winner's tree was rolled back, so the best parser is run again from basePos to rebuild
    // it. If nothing succeeded and every failure had length 0, the result is null.
    if (result == null) { // rerun the longest successful parser, or else the longest failing one
      final PsiBuilder.Marker marker = GeneratedParserUtilBase.enter_section_(builder, 1, 0, null);

      result = curMaxlen >= 0    ? parsers.get(curMaxIdx).fun(builder) :
               curMaxErrorLen >= 0 ? parsers.get(curMaxErrorIdx).fun(builder) : null;

      GeneratedParserUtilBase.exit_section_(builder, 1, marker, null, true, false, null);
    }

    return result;
  }

  static GeneratedParserUtilBase.Parser newTokenCondition(IElementType... endTokens) {
    return new GeneratedParserUtilBase.Parser() {

      @Override
      public boolean parse(PsiBuilder b, int level) {
        // Returns true while the current token is not an end token, so skipping stops on the first
        // end token or at EOF, where the type is null.
        IElementType type = b.getTokenType();
        for (IElementType endToken : endTokens) {
          if (endToken == type) {
            return false;
          }
        }
        return true;
      }
    };
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType elementType) {
    return GeneratedParserUtilBase.nextTokenIsFast(builder, elementType);
  }
}
