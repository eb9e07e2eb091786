// Stand-in for the host platform's LexerPosition: a point of a lexer's run that it can be restored to.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();

  int getState();
}
