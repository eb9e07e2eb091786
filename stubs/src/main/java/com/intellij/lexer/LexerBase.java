// Stand-in for the host platform's LexerBase: a lexer whose position is its token start and state.
package com.intellij.lexer;

import org.jetbrains.annotations.NotNull;

public abstract class LexerBase extends Lexer {
  @Override
  public @NotNull LexerPosition getCurrentPosition() {
    int offset = getTokenStart();
    int state = getState();
    return new Position(offset, state);
  }

  @Override
  public void restore(@NotNull LexerPosition position) {
    start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
  }

  record Position(int offset, int state) implements LexerPosition {
    @Override
    public int getOffset() {
      return offset;
    }

    @Override
    public int getState() {
      return state;
    }
  }
}
