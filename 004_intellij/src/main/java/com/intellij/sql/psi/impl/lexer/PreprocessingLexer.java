/*
 * Overlays regular-expression matches on a delegate lexer's token stream, reporting each non-empty
 * match as one token of myParamType. A non-null myStoredState means the current token is a match,
 * and it holds the delegate state to resume with at the match end. A delegate token that crosses a
 * match start is cut short there, unless skipToken accepts its type; in that case the match is
 * ignored and the search resumes after that token.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.lexer.DelegateLexer;
import com.intellij.lexer.Lexer;
import com.intellij.psi.tree.IElementType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PreprocessingLexer extends DelegateLexer {
  protected final Pattern myPattern;
  protected final IElementType myParamType;

  private Matcher myMatcher;
  private int myMatchedStart;
  private int myMatchedEnd;
  private int myEndOffset;
  private Integer myStoredState;

  public PreprocessingLexer(@NotNull Lexer delegate, Pattern pattern, IElementType paramType) {
    super(delegate);
    myPattern = pattern;
    myParamType = paramType;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);

    myMatcher = myPattern.matcher(buffer);
    myEndOffset = endOffset;

    matchAndStart(startOffset, endOffset, initialState);
  }

  private void matchAndStart(int startOffset, int endOffset, int initialState) {
    matchNext(startOffset);

    // A match right at the start becomes the first token. The delegate is not restarted here; on
    // the next advance it restarts from the match end with initialState.
    if (myMatchedStart == startOffset) {
      myStoredState = initialState;
    }
    else {
      myStoredState = null;
      super.start(getBufferSequence(), startOffset, endOffset, initialState);
      matchNextIfNeeded();
    }
  }

  private void matchNext(int startOffset) {
    if (myMatcher.find(startOffset)) {
      myMatchedStart = myMatcher.start();
      myMatchedEnd = myMatcher.end();
      // A zero-length first match counts as no match, so the lexer cannot stall on an empty
      // parameter token.
      if (myMatchedEnd - myMatchedStart > 0) return;
    }

    myMatchedStart = Integer.MAX_VALUE;
    myMatchedEnd = Integer.MAX_VALUE;
  }

  private void matchNextIfNeeded() {
    int end = super.getTokenEnd();
    if (end > myMatchedStart && skipToken(super.getTokenType())) matchNext(end);
  }

  @SuppressWarnings("unused")
  protected boolean skipToken(IElementType tokenType) {
    return false;
  }

  public int getBufferEnd() {
    return myEndOffset;
  }

  @Override
  public void advance() {
    if (myStoredState != null) {
      matchAndStart(myMatchedEnd, myEndOffset, myStoredState);
    }
    else if (myMatchedStart < myEndOffset && getTokenEnd() == myMatchedStart) {
      myStoredState = getState();
    }
    else {
      super.advance();
      matchNextIfNeeded();
    }
  }

  @Override
  public @Nullable IElementType getTokenType() {
    return myStoredState != null ? myParamType : super.getTokenType();
  }

  @Override
  public int getTokenStart() {
    return myStoredState != null ? myMatchedStart : super.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return myStoredState != null ? myMatchedEnd : Math.min(super.getTokenEnd(), myMatchedStart);
  }
}
