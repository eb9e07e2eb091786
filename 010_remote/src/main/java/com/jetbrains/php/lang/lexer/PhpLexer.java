/*
 * Turns a character range into tokens one at a time. start fixes the range and initial mode, and
 * both start and advance call locate, which types the token beginning at myPos and moves myPos
 * past it. The mode changes only at opening and closing tags and at doc comment delimiters, and
 * getState reports the mode the current token began in. Code is classified by an ordered chain of
 * checks, and doc comment contents go to locateInDocComment.
 */
package com.jetbrains.php.lang.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lexes PHP: text before the opening tag is inline HTML; in code, keywords are KEYWORD tokens and operators OPERATION
 * tokens whose text tells them apart. A doc comment is lexed inside: its start and end, the leading asterisks, @tag names and the text of each line.
 * States: 0 HTML, 1 code, 2 doc comment.
 */
public class PhpLexer extends LexerBase {
  public static final Set<String> KEYWORDS = Set.of(
    "namespace", "use", "class", "interface", "trait", "enum", "abstract", "final", "extends", "implements", "function",
    "public", "protected", "private", "static", "const", "var", "new", "return", "throw", "readonly",
    "if", "else", "elseif", "while", "do", "for", "foreach", "as", "switch", "case", "default", "break", "continue", "try",
    "catch", "finally", "echo", "print", "instanceof", "global", "isset", "empty", "unset", "list", "array", "fn", "match",
    "yield", "clone", "include", "include_once", "require", "require_once", "and", "or", "xor", "exit", "die", "insteadof");

  /** Operators of more than one character, longest first; any other character is an operator of its own. */
  private static final String[] OPERATORS = {
    "<<=", ">>=", "**=", "...", "<=>", "===", "!==", "??=", "?->",
    "->", "::", "=>", "==", "!=", "<>", "<=", ">=", "&&", "||", "??", "++", "--", "+=", "-=", "*=", "/=", ".=", "%=", "&=",
    "|=", "^=", "**", "<<", ">>"};

  private CharSequence myBuffer = "";
  private int myEnd;
  /**
   * myStart..myPos is the current token; myPos is also where the next locate begins.
   */
  private int myStart;
  private int myPos;
  /**
   * myState is the mode for the next token and myTokenState the mode the current one began in:
   * after <?php, myState is 1 while myTokenState is still 0.
   */
  private int myState;
  private int myTokenState;
  private IElementType myType;

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myPos = startOffset;
    myState = initialState;
    locate();
  }

  @Override
  public int getState() {
    return myTokenState;
  }

  @Override
  @Nullable
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myPos;
  }

  @Override
  public void advance() {
    locate();
  }

  @Override
  @NotNull
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  private void locate() {
    myStart = myPos;
    myTokenState = myState;
    if (myPos >= myEnd) {
      myType = null;
      return;
    }
    // HTML mode is handled before the whitespace check, so whitespace stays inside INLINE_HTML.
    // For example, 'ab<?php' yields INLINE_HTML 0..2, then the opening tag 2..7.
    if (myState == 0) {
      int open = indexOf("<?php", myPos);
      if (open == myPos) {
        myPos += 5;
        myState = 1;
        myType = PhpTokenTypes.PHP_OPENING_TAG;
      }
      else {
        myPos = open < 0 ? myEnd : open;
        myType = PhpTokenTypes.INLINE_HTML;
      }
      return;
    }
    char c = myBuffer.charAt(myPos);
    // Whitespace is one token in code and doc comments alike, so the doc branches never start on
    // whitespace.
    if (Character.isWhitespace(c)) {
      while (myPos < myEnd && Character.isWhitespace(myBuffer.charAt(myPos))) myPos++;
      myType = TokenType.WHITE_SPACE;
      return;
    }
    if (myState == 2) {
      locateInDocComment(c);
      return;
    }
    if (startsWith(myPos, "/**") && !startsWith(myPos, "/**/")) {
      myPos += 3;
      myState = 2;
      myType = PhpTokenTypes.DOC_COMMENT_START;
      return;
    }
    if (startsWith(myPos, "/*")) {
      int close = indexOf("*/", myPos + 2);
      myPos = close < 0 ? myEnd : close + 2;
      myType = PhpTokenTypes.COMMENT;
      return;
    }
    // Line comments stop before a newline or ?>, which leaves the closing tag to be lexed. #[
    // falls through and becomes a # operator for the parser's attribute check.
    if (startsWith(myPos, "//") || c == '#' && !startsWith(myPos, "#[")) {
      while (myPos < myEnd && myBuffer.charAt(myPos) != '\n' && !startsWith(myPos, "?>")) myPos++;
      myType = PhpTokenTypes.COMMENT;
      return;
    }
    if (startsWith(myPos, "?>")) {
      myPos += 2;
      myState = 0;
      myType = PhpTokenTypes.PHP_CLOSING_TAG;
      return;
    }
    // A $ not followed by a name start, such as the first $ of $$a, falls through to a lone $
    // operator.
    if (c == '$' && myPos + 1 < myEnd && isIdentifierStart(myBuffer.charAt(myPos + 1))) {
      myPos++;
      while (myPos < myEnd && isIdentifierPart(myBuffer.charAt(myPos))) myPos++;
      myType = PhpTokenTypes.VARIABLE;
      return;
    }
    if (isIdentifierStart(c)) {
      while (myPos < myEnd && isIdentifierPart(myBuffer.charAt(myPos))) myPos++;
      String word = myBuffer.subSequence(myStart, myPos).toString().toLowerCase();
      myType = KEYWORDS.contains(word) ? PhpTokenTypes.KEYWORD : PhpTokenTypes.IDENTIFIER;
      return;
    }
    // Letters and dots continue a number, so 0x1F and 1.5e3 are single tokens.
    if (Character.isDigit(c)) {
      while (myPos < myEnd && (Character.isLetterOrDigit(myBuffer.charAt(myPos)) || myBuffer.charAt(myPos) == '.')) myPos++;
      myType = PhpTokenTypes.NUMBER;
      return;
    }
    if (c == '\'' || c == '"' || c == '`') {
      myPos++;
      while (myPos < myEnd && myBuffer.charAt(myPos) != c) {
        // A backslash skips the next character, so an escaped quote does not end the string.
        if (myBuffer.charAt(myPos) == '\\') myPos++;
        myPos++;
      }
      // Clamped because the loop can stop at myEnd or, after a trailing backslash, one past it.
      myPos = Math.min(myPos + 1, myEnd);
      myType = PhpTokenTypes.STRING;
      return;
    }
    // Must come before the operator table, which would match <<. The label is the rest of the line
    // with quotes removed, so <<<'EOT' and <<<EOT both close at EOT; with no closing label the
    // STRING runs to the range end.
    if (startsWith(myPos, "<<<")) {
      int lineEnd = indexOf("\n", myPos);
      String label = myBuffer.subSequence(myPos + 3, lineEnd < 0 ? myEnd : lineEnd).toString().trim().replace("'", "").replace("\"", "");
      int close = lineEnd < 0 ? -1 : findClosingLabel(label, lineEnd);
      myPos = close < 0 ? myEnd : close;
      myType = PhpTokenTypes.STRING;
      return;
    }
    // The first match is the longest, e.g. !== is taken whole rather than as != then =.
    for (String operator : OPERATORS) {
      if (startsWith(myPos, operator)) {
        myPos += operator.length();
        myType = PhpTokenTypes.OPERATION;
        return;
      }
    }
    myPos++;
    switch (c) {
      case '\\' -> myType = PhpTokenTypes.BACKSLASH;
      case '{' -> myType = PhpTokenTypes.LBRACE;
      case '}' -> myType = PhpTokenTypes.RBRACE;
      case '(' -> myType = PhpTokenTypes.LPAREN;
      case ')' -> myType = PhpTokenTypes.RPAREN;
      case ';' -> myType = PhpTokenTypes.SEMICOLON;
      case ',' -> myType = PhpTokenTypes.COMMA;
      case '[' -> myType = PhpTokenTypes.LBRACKET;
      case ']' -> myType = PhpTokenTypes.RBRACKET;
      default -> myType = PhpTokenTypes.OPERATION;
    }
  }

  private void locateInDocComment(char c) {
    if (startsWith(myPos, "*/")) {
      myPos += 2;
      myState = 1;
      myType = PhpTokenTypes.DOC_COMMENT_END;
      return;
    }
    // An asterisk counts only when nothing but spaces, tabs or CRs separates it from the previous
    // newline or the buffer start; any other asterisk is text.
    if (c == '*' && isLineStart(myPos)) {
      myPos++;
      myType = PhpTokenTypes.DOC_LEADING_ASTERISK;
      return;
    }
    // @ starts a tag only at offset 0 or after whitespace or an asterisk, so a@b stays text; the
    // name may include - and \, as in @Foo\Bar.
    if (c == '@' && (myPos == 0 || Character.isWhitespace(myBuffer.charAt(myPos - 1)) || myBuffer.charAt(myPos - 1) == '*')) {
      myPos++;
      while (myPos < myEnd && (isIdentifierPart(myBuffer.charAt(myPos)) || myBuffer.charAt(myPos) == '-' || myBuffer.charAt(myPos) == '\\')) myPos++;
      myType = PhpTokenTypes.DOC_TAG_NAME;
      return;
    }
    while (myPos < myEnd && myBuffer.charAt(myPos) != '\n' && !startsWith(myPos, "*/")) myPos++;
    while (myPos > myStart + 1 && Character.isWhitespace(myBuffer.charAt(myPos - 1))) myPos--;
    myType = PhpTokenTypes.DOC_TEXT;
  }

  private int findClosingLabel(String label, int from) {
    // Checks the start of each line after from, past spaces and tabs, for the label not followed
    // by a name character, and returns the offset after it. EOT matches '  EOT;' but not 'EOTX';
    // the result is -1 when no line matches.
    for (int nl = indexOf("\n", from); nl >= 0; nl = indexOf("\n", nl + 1)) {
      int i = nl + 1;
      while (i < myEnd && (myBuffer.charAt(i) == ' ' || myBuffer.charAt(i) == '\t')) i++;
      int end = i + label.length();
      if (startsWith(i, label) && (end >= myEnd || !isIdentifierPart(myBuffer.charAt(end)))) return end;
    }
    return -1;
  }

  private boolean isLineStart(int offset) {
    for (int i = offset - 1; i >= 0; i--) {
      char ch = myBuffer.charAt(i);
      if (ch == '\n') return true;
      if (ch != ' ' && ch != '\t' && ch != '\r') return false;
    }
    return true;
  }

  private static boolean isIdentifierStart(char c) {
    return Character.isLetter(c) || c == '_' || c > 0x7f;
  }

  private static boolean isIdentifierPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c > 0x7f;
  }

  private boolean startsWith(int offset, String text) {
    if (offset + text.length() > myEnd) return false;
    for (int i = 0; i < text.length(); i++) {
      if (myBuffer.charAt(offset + i) != text.charAt(i)) return false;
    }
    return true;
  }

  private int indexOf(String text, int from) {
    for (int i = from; i + text.length() <= myEnd; i++) {
      if (startsWith(i, text)) return i;
    }
    return -1;
  }
}
