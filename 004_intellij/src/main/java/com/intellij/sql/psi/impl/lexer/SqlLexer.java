/*
 * Turns the flex-generated SQL scanner's tokens into the final SQL token stream through a
 * look-ahead step. For each base token it first tries to treat #{...} or ${...} as a quoted custom
 * parameter. It then emits the token, turning identifiers into keywords through a registry lookup
 * and folding multi-line comment pieces into one block comment. The static helper registers token
 * and keyword names. Further protected and public methods let subclasses recognise simpler
 * parameter markers and split .. range operators out of numeric tokens.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.FlexLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.lexer.LookAheadLexer;
import com.intellij.lexer.MergingLexerAdapter;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;

import gnu.trove.THashSet;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLexer extends LookAheadLexer {

  private final NullableFunction<String, IElementType> myTokenProvider;
  private final Class myTokenClass;

  static {
    // Registers the base token class when the class loads, before any constructor asks the
    // registry for its token provider.
    SqlTokenRegistry.initTypeMap(SqlTokens.class, null);
  }

  public static void initTokensAndFunctions(Class tokensClass,
                                             Class reservedKeywordsClass,
                                             Class optionalKeywordsClass,
                                             @Nullable SqlLanguageDialect dialect) {
    SqlTokenRegistry.initTypeMap(tokensClass, null);
    SqlTokenRegistry.initTypeMap(reservedKeywordsClass, null);
    Set<String> reservedNames = SqlTokenRegistry.getTokens(reservedKeywordsClass);

    // Optional keywords are registered with the reserved names as the second argument. Keywords
    // taken from the dialect's function definitions are added to both maps with the reserved names
    // removed first, so no reserved name is added through them.
    SqlTokenRegistry.initTypeMap(optionalKeywordsClass, reservedNames);
    Set<String> fromDefinitions = dialect == null ? Collections.<String>emptySet()
                                                  : SqlDialectImplUtil.getAllKeywordsFromDefinition(dialect.getSupportedFunctions().values(), new THashSet<String>());
    fromDefinitions.removeAll(reservedNames);
    SqlTokenRegistry.addTypeMap(optionalKeywordsClass, fromDefinitions);
    SqlTokenRegistry.addTypeMap(tokensClass, fromDefinitions);
  }

  public SqlLexer() {
    this(SqlTokens.class, new _SqlLexer());
  }

  public SqlLexer(Class tokenClass, FlexLexer flexLexer) {
    // Adjacent comment tokens from the flex adapter are merged before the look-ahead step sees
    // them.
    super(new MergingLexerAdapter(new FlexAdapter(flexLexer), SqlTokens.COMMENT_TOKENS));

    myTokenProvider = SqlTokenRegistry.getTokenProvider(tokenClass);
    myTokenClass = tokenClass;
  }

  /**
   * Merges multi-line comments into a single token
   * @param firstTokenType first token to possibly merge
   * @param baseLexer lexer
   * @return merged token type
   */
  @Nullable
  public IElementType mergeMultilineComments(@Nullable IElementType firstTokenType, @NotNull Lexer baseLexer) {
    // merge multiline comment content into one token after we met start 
    if (firstTokenType == SqlTokens.MULTI_LINE_COMMENT_START) {
      // Leaves the base lexer on the end token or at end of input, so the caller's advanceAs
      // consumes that token too, and the block comment spans from the start marker through the end
      // marker.
      do {
        baseLexer.advance();
        IElementType nextTokenType = baseLexer.getTokenType();
        if (nextTokenType == null || nextTokenType == SqlTokens.MULTI_LINE_COMMENT_END)
          return SqlTokens.SQL_BLOCK_COMMENT; // whether or not we have a matching end token, our token is complete
        else
          assert nextTokenType == SqlTokens.MULTI_LINE_COMMENT_BODY : nextTokenType;
      } while (true);
    }
    return firstTokenType;
  }

  public NullableFunction<String, IElementType> getTokenProvider() {
    return myTokenProvider;
  }

  public Class getTokenClass() {
    return myTokenClass;
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    // Any custom parameter tokens are queued first. If one was found, the base lexer was restarted
    // past it, so the token emitted next follows the parameter.
    lookCustomParameter(baseLexer);
    advanceAs(baseLexer, getSqlTokenType(baseLexer));
  }

  @Nullable
  protected IElementType getSqlTokenType(@NotNull Lexer lexer) {
    IElementType type = lexer.getTokenType();
    type = mergeMultilineComments(type, lexer);

    // identifiers are not looked up as keywords right after a period (state 4 in each dialect's lexer)
    if (type == SqlTokens.SQL_IDENT && lexer.getState() != _SqlLexer.AFTER_PERIOD) {
      IElementType keyword = myTokenProvider.fun(lexer.getTokenText());
      if (keyword != null) {
        return keyword;
      }
    }

    return type;
  }

  protected void lookCustomParameter(Lexer baseLexer) {
    CharSequence text = baseLexer.getBufferSequence();
    int tokenStart = baseLexer.getTokenStart();
    int len = baseLexer.getBufferEnd();
    // Example: for ${name}, stringStart points just past the brace. The content runs up to the
    // first closing brace, giving an lquote over ${, the identifier name, and an rquote over the
    // brace.
    if (len > tokenStart + 1 && (text.charAt(tokenStart) == '#' || text.charAt(tokenStart) == '$') && text.charAt(tokenStart + 1) == '{') {
      int stringStart = tokenStart + 2;
      processCustomQuotation(baseLexer, "}", stringStart, true, SqlTokens.SQL_CUSTOM_PARAM_LQUOTE, SqlTokens.SQL_CUSTOM_PARAM_RQUOTE, SqlTokens.SQL_IDENT);
    }
  }

  protected boolean lookCustomParameterSimple(Lexer baseLexer) {
    CharSequence text = baseLexer.getBufferSequence();
    int tokenStart = baseLexer.getTokenStart();
    int len = baseLexer.getBufferEnd();
    if (len > tokenStart + 1 && (text.charAt(tokenStart) == '#' || text.charAt(tokenStart) == '$')) {
      char nextChar = text.charAt(tokenStart + 1);
      boolean isDigit;
      // A digit after the marker allows only digits to follow; a letter allows letters, digits and
      // dots. Example: #a.b# becomes one five-character identifier, while $1x stops after $1.
      if ((isDigit = nextChar >= '0' && nextChar <= '9') || Character.isLetter(nextChar)) {
        int tokenEnd = tokenStart + 2;
        while (tokenEnd < len) {
          char c = text.charAt(tokenEnd);
          if ((c >= '0' && c <= '9') || (!isDigit && (c == '.' || Character.isLetter(c)))) {
            tokenEnd++;
            continue;
          }
          if (c == text.charAt(tokenStart)) tokenEnd++; // possible closing marker matching the opening one
          break;
        }
        addToken(tokenEnd, SqlTokens.SQL_IDENT);
        // The base lexer restarts at the identifier end in state 0, dropping whatever token it was
        // in.
        baseLexer.start(text, tokenEnd, baseLexer.getBufferEnd(), 0);
        return true;
      }
    }
    return false;
  }

  protected boolean processCustomQuotation(Lexer baseLexer,
                                           String ident,
                                           int stringStart,
                                           boolean rollbackOnError,
                                           SqlTokenType lquoteType,
                                           SqlTokenType rquoteType,
                                           SqlTokenType contentType) {
    // Saving the position before scanning lets a failed search put the base lexer back where it
    // started.
    LexerPosition position = rollbackOnError ? baseLexer.getCurrentPosition() : null;
    int identLen = ident.length();
    while (baseLexer.getTokenType() != null) {
      int tokenEnd = baseLexer.getTokenEnd();
      // Each window reaches back identLen-1 characters into the previous token, so a closing
      // string split across two base tokens is still found. The window never starts before
      // stringStart.
      int textStart = Math.max(stringStart, baseLexer.getTokenStart() - identLen + 1);
      String text = tokenEnd > textStart ? baseLexer.getBufferSequence().subSequence(textStart, tokenEnd).toString() : "";
      int idx = text.indexOf(ident);
      if (idx > -1) {
        addToken(stringStart, lquoteType);
        int stringTokenEnd = textStart + idx;
        // Empty content, as in ${}, yields only the two quote tokens.
        if (stringTokenEnd != stringStart) addToken(stringTokenEnd, contentType);
        addToken(stringTokenEnd + identLen, rquoteType);
        baseLexer.start(baseLexer.getBufferSequence(), stringTokenEnd + identLen, baseLexer.getBufferEnd(), 0);
        return true;
      }

      //found new line in single line string
      if (text.indexOf('\n') > -1 && rollbackOnError) break;

      baseLexer.advance();
    }

    // With rollback, the caller gets false and no tokens have been queued. Otherwise the
    // unterminated text is queued as a bad character and counted as handled.
    if (rollbackOnError) {
      baseLexer.restore(position);
      return false;
    }
    else {
      addToken(SqlTokens.BAD_CHARACTER);
      return true;
    }
  }

  public boolean lookAheadRangeOperator(Lexer baseLexer) {
    int tokenStart = baseLexer.getTokenStart();
    // The state is read before getFirstDotPosition may advance the base lexer, so both halves
    // restart from the state of the original token.
    int state = baseLexer.getState();
    // Example: 1..5 lexed as the float 1. followed by a period gives pos 1. The base lexer is
    // rerun on 1 alone, the two dots become a range operator, and lexing resumes at 5.
    int pos = getFirstDotPosition(baseLexer);
    if (pos > -1) {
      int bufferEnd = baseLexer.getBufferEnd();
      CharSequence bufferSequence = baseLexer.getBufferSequence();
      baseLexer.start(bufferSequence, tokenStart, tokenStart + pos, state);
      advanceAs(baseLexer, getSqlTokenType(baseLexer));
      addToken(tokenStart + pos + 2, SqlTokens.SQL_OP_RANGE);
      baseLexer.start(bufferSequence, tokenStart + pos + 2, bufferEnd, state);
      advanceAs(baseLexer, getSqlTokenType(baseLexer));
      return true;
    }
    return false;
  }

  protected int getFirstDotPosition(Lexer baseLexer) {
    IElementType tokenType = baseLexer.getTokenType();
    if (tokenType == SqlTokens.BAD_CHARACTER) {
      // For a bad-character run, the range operator is searched for inside the token text itself.
      return baseLexer.getTokenText().indexOf("..");
    }
    else if (tokenType == SqlTokens.SQL_FLOAT_TOKEN && baseLexer.getTokenText().endsWith(".")) {
      int tokenEnd = baseLexer.getTokenEnd();
      int pos = tokenEnd - baseLexer.getTokenStart() - 1;
      // The float's end is remembered before advancing. When no period follows, the float is still
      // queued whole, and the base lexer is left on the following token while -1 is returned.
      baseLexer.advance();
      if (baseLexer.getTokenType() == SqlTokens.SQL_PERIOD) {
        return pos;
      }
      addToken(tokenEnd, SqlTokens.SQL_FLOAT_TOKEN);
    }
    return -1;
  }
}
