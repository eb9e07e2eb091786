// Stand-in for the host platform's FlexLexer: the interface a JFlex-generated lexer implements.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.IOException;

public interface FlexLexer {
  void yybegin(int state);

  int yystate();

  int getTokenStart();

  int getTokenEnd();

  /** Lexes the next token and returns its type, or null at the end of the range. */
  IElementType advance() throws IOException;

  /** Starts over on buf[start, end) in the given lexical state. */
  void reset(CharSequence buf, int start, int end, int initialState);
}
