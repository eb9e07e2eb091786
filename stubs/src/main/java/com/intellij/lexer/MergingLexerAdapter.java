// Stand-in for the host platform's MergingLexerAdapter: joins each run of equal tokens of the given types into one.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class MergingLexerAdapter extends DelegateLexer {
  private final TokenSet myTokensToMerge;
  private IElementType myTokenType;
  private int myTokenStart;
  private int myState;

  public MergingLexerAdapter(@NotNull Lexer original, @NotNull TokenSet tokensToMerge) {
    super(original);
    myTokensToMerge = tokensToMerge;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    myTokenType = null;
  }

  @Override
  public int getState() {
    locateToken();
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    locateToken();
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    locateToken();
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    locateToken();
    return myDelegate.getTokenStart();
  }

  @Override
  public void advance() {
    locateToken();
    myTokenType = null;
  }

  /** Reads one token of the delegate and, for a type to merge, every token of the same type after it. */
  private void locateToken() {
    if (myTokenType != null) return;
    Lexer delegate = myDelegate;
    myTokenType = delegate.getTokenType();
    myTokenStart = delegate.getTokenStart();
    myState = delegate.getState();
    if (myTokenType == null) return;
    delegate.advance();
    if (myTokensToMerge.contains(myTokenType)) {
      while (delegate.getTokenType() == myTokenType) delegate.advance();
    }
  }
}
