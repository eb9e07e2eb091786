// Stand-in for the Cucumber plug-in's GherkinLexer: lexes .feature files line by line. At the start of a line: a
// # comment, @tags, a | table row, a """ doc string, a section keyword (Feature, Background, Scenario, Scenario
// Outline, Examples) with its colon, or a step keyword; the rest of a line is TEXT (or table cells between pipes).
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * In this stub, section keywords match only in English, unlike the plug-in's lexer, which takes
 * every keyword from the provider for the file's language and lets a "# language:" comment switch
 * that language.
 */
public class GherkinLexer extends LexerBase {
  private static final String[] SECTIONS = {"Scenario Outline", "Scenario Template", "Scenarios", "Scenario", "Example", "Feature", "Background", "Examples"};
  private static final IElementType[] SECTION_TYPES = {GherkinTokenTypes.SCENARIO_OUTLINE_KEYWORD, GherkinTokenTypes.SCENARIO_OUTLINE_KEYWORD,
    GherkinTokenTypes.EXAMPLES_KEYWORD, GherkinTokenTypes.SCENARIO_KEYWORD, GherkinTokenTypes.SCENARIO_KEYWORD,
    GherkinTokenTypes.FEATURE_KEYWORD, GherkinTokenTypes.BACKGROUND_KEYWORD, GherkinTokenTypes.EXAMPLES_KEYWORD};

  private final GherkinKeywordProvider myKeywordProvider;
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myStart;
  private int myPos;
  private IElementType myType;
  private IElementType myPrevious;

  public GherkinLexer(@NotNull GherkinKeywordProvider keywordProvider) {
    myKeywordProvider = keywordProvider;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myPos = startOffset;
    myPrevious = null;
    locate();
  }

  @Override
  public int getState() {
    // Always 0, and start ignores the initial state, unlike the plug-in's lexer, which reports
    // states of its own and resumes from them.
    return 0;
  }

  @Override
  public @Nullable IElementType getTokenType() {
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
    if (myType != TokenType.WHITE_SPACE) myPrevious = myType;
    locate();
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }

  private void locate() {
    myStart = myPos;
    if (myPos >= myEnd) {
      myType = null;
      return;
    }
    char c = myBuffer.charAt(myPos);
    if (Character.isWhitespace(c)) {
      while (myPos < myEnd && Character.isWhitespace(myBuffer.charAt(myPos))) myPos++;
      myType = TokenType.WHITE_SPACE;
      return;
    }
    if (isLineStart(myPos)) {
      if (c == '#') {
        toLineEnd();
        myType = GherkinTokenTypes.COMMENT;
        return;
      }
      if (c == '@') {
        while (myPos < myEnd && !Character.isWhitespace(myBuffer.charAt(myPos))) myPos++;
        myType = GherkinTokenTypes.TAG;
        return;
      }
      if (c == '|') {
        myPos++;
        myType = GherkinTokenTypes.PIPE;
        return;
      }
      if (startsWith(myPos, "\"\"\"")) {
        int close = indexOf("\"\"\"", myPos + 3);
        myPos = close < 0 ? myEnd : close + 3;
        myType = GherkinTokenTypes.PYSTRING;
        return;
      }
      for (int i = 0; i < SECTIONS.length; i++) {
        if (startsWith(myPos, SECTIONS[i]) && startsWith(myPos + SECTIONS[i].length(), ":")) {
          myPos += SECTIONS[i].length();
          myType = SECTION_TYPES[i];
          return;
        }
      }
      int wordEnd = myPos;
      while (wordEnd < myEnd && !Character.isWhitespace(myBuffer.charAt(wordEnd))) wordEnd++;
      if (wordEnd < myEnd && myBuffer.charAt(wordEnd) == ' ' && myKeywordProvider.isStepKeyword(myBuffer.subSequence(myPos, wordEnd).toString())) {
        myPos = wordEnd;
        myType = GherkinTokenTypes.STEP_KEYWORD;
        return;
      }
    }
    else if (c == ':' && myPrevious != null && myPrevious != GherkinTokenTypes.STEP_KEYWORD && myPrevious.toString().endsWith("_KEYWORD")) {
      myPos++;
      myType = GherkinTokenTypes.COLON;
      return;
    }
    else if (inTableRow(myPos)) {
      if (c == '|') {
        myPos++;
        myType = GherkinTokenTypes.PIPE;
        return;
      }
      int cellEnd = myPos;
      while (cellEnd < myEnd && myBuffer.charAt(cellEnd) != '|' && myBuffer.charAt(cellEnd) != '\n') cellEnd++;
      while (cellEnd > myPos && Character.isWhitespace(myBuffer.charAt(cellEnd - 1))) cellEnd--;
      myPos = cellEnd;
      myType = GherkinTokenTypes.TABLE_CELL;
      return;
    }
    toLineEnd();
    myType = GherkinTokenTypes.TEXT;
  }

  private void toLineEnd() {
    while (myPos < myEnd && myBuffer.charAt(myPos) != '\n') myPos++;
    while (myPos > myStart + 1 && Character.isWhitespace(myBuffer.charAt(myPos - 1))) myPos--;
  }

  private boolean isLineStart(int offset) {
    for (int i = offset - 1; i >= 0; i--) {
      char c = myBuffer.charAt(i);
      if (c == '\n') return true;
      if (c != ' ' && c != '\t' && c != '\r') return false;
    }
    return true;
  }

  private boolean inTableRow(int offset) {
    int i = offset - 1;
    while (i >= 0 && myBuffer.charAt(i) != '\n') i--;
    i++;
    while (i < offset && (myBuffer.charAt(i) == ' ' || myBuffer.charAt(i) == '\t')) i++;
    return i < offset && myBuffer.charAt(i) == '|';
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
