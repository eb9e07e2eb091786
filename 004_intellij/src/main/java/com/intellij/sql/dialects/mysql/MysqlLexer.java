package com.intellij.sql.dialects.mysql;

import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlLexer;
import com.intellij.sql.psi.impl.lexer._MysqlLexer;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * The MySQL lexer: the SQL lexer over the MySQL flex lexer, with the keywords of the MySQL grammar.
 * It also reads the DELIMITER command of the MySQL client: "DELIMITER $$" at the start of a line
 * is the DELIMITER keyword and the new delimiter, and from there on the delimiter ("$$", also in
 * "END$$") ends statements as ';' does, up to the next DELIMITER command ("DELIMITER ;"). The state keeps the
 * delimiter above the flex lexer's state, so a lexer restarted in the state of a token goes on with it.
 */
public class MysqlLexer extends SqlLexer {
  /** The delimiter the last DELIMITER command set, or null while it is ';'. */
  private String myDelimiter;
  /** The delimiters the DELIMITER commands have set, each numbered in the state by its place here from 1. */
  private static final CopyOnWriteArrayList<String> ourDelimiters = new CopyOnWriteArrayList<>();

  public MysqlLexer() {
    super(MysqlTypes.class, new _MysqlLexer());
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myDelimiter = initialState >>> 16 == 0 ? null : ourDelimiters.get((initialState >>> 16) - 1);
    super.start(buffer, startOffset, endOffset, initialState & 0xFFFF);
  }

  @Override
  public int getState() {
    if (myDelimiter == null) return super.getState();
    ourDelimiters.addIfAbsent(myDelimiter);
    return super.getState() | (ourDelimiters.indexOf(myDelimiter) + 1) << 16;
  }

  @Override
  protected void lookAhead(Lexer baseLexer) {
    if (lookDelimiterCommand(baseLexer) || lookDelimiter(baseLexer)) return;
    super.lookAhead(baseLexer);
  }

  /** "DELIMITER value" at the start of a line: the keyword, the space and the value, which is the delimiter from then on. */
  private boolean lookDelimiterCommand(Lexer baseLexer) {
    if (baseLexer.getTokenType() != SqlTokens.SQL_IDENT || !"DELIMITER".equalsIgnoreCase(baseLexer.getTokenText())) return false;
    CharSequence text = baseLexer.getBufferSequence();
    int start = baseLexer.getTokenStart();
    for (int i = start - 1; i >= 0 && text.charAt(i) != '\n'; i--) {
      if (text.charAt(i) != ' ' && text.charAt(i) != '\t') return false;
    }
    int end = baseLexer.getBufferEnd();
    int keywordEnd = baseLexer.getTokenEnd();
    int valueStart = keywordEnd;
    while (valueStart < end && (text.charAt(valueStart) == ' ' || text.charAt(valueStart) == '\t')) valueStart++;
    int valueEnd = valueStart;
    while (valueEnd < end && !Character.isWhitespace(text.charAt(valueEnd))) valueEnd++;
    if (valueStart == keywordEnd || valueEnd == valueStart) return false;

    addToken(keywordEnd, MysqlTypes.MYSQL_DELIMITER);
    addToken(valueStart, SqlTokens.SQL_WHITE_SPACE);
    addToken(valueEnd, SqlTokens.MYSQL_DELIMITER_TOKEN);
    String value = text.subSequence(valueStart, valueEnd).toString();
    myDelimiter = ";".equals(value) ? null : value;
    baseLexer.start(text, valueEnd, end, 0);
    return true;
  }

  /**
   * The delimiter where it starts in the current token, outside strings, quoted names and comments. A
   * token's text before it ("END" of "END$$") is a token of its own.
   */
  private boolean lookDelimiter(Lexer baseLexer) {
    IElementType type = baseLexer.getTokenType();
    if (myDelimiter == null || type == SqlTokens.SQL_STRING_TOKEN || type == SqlTokens.SQL_IDENT_DELIMITED ||
        type == SqlTokens.SQL_WHITE_SPACE || type == SqlTokens.SQL_LINE_COMMENT || type == SqlTokens.MULTI_LINE_COMMENT_START) {
      return false;
    }
    CharSequence text = baseLexer.getBufferSequence();
    int start = baseLexer.getTokenStart();
    int end = baseLexer.getBufferEnd();
    int at = -1;
    for (int i = start; i < baseLexer.getTokenEnd() && at < 0; i++) {
      if (startsWith(text, i, end, myDelimiter)) at = i;
    }
    if (at < 0) return false;

    if (at > start) {
      int state = baseLexer.getState();
      baseLexer.start(text, start, at, state);
      while (baseLexer.getTokenType() != null) {
        advanceAs(baseLexer, getSqlTokenType(baseLexer));
      }
    }
    int delimiterEnd = at + myDelimiter.length();
    addToken(delimiterEnd, SqlTokens.MYSQL_DELIMITER_TOKEN);
    baseLexer.start(text, delimiterEnd, end, 0);
    return true;
  }

  private static boolean startsWith(CharSequence text, int offset, int end, String prefix) {
    if (offset + prefix.length() > end) return false;
    for (int i = 0; i < prefix.length(); i++) {
      if (text.charAt(offset + i) != prefix.charAt(i)) return false;
    }
    return true;
  }
}
