// Stand-in for the host platform's LayeredLexer: a base lexer whose tokens of registered types are lexed again, each by
// the lexer of its layer, whose tokens then take the place of the base token.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

public class LayeredLexer extends DelegateLexer {
  /** While set on a thread, lexers created there lex without their layers. */
  public static final ThreadLocal<Boolean> ourDisableLayersFlag = new ThreadLocal<>();

  private final Map<IElementType, Lexer> myLayers = new HashMap<>();
  private final boolean myLayersDisabled;
  private Lexer myCurrentLayer;

  public LayeredLexer(@NotNull Lexer baseLexer) {
    super(baseLexer);
    myLayersDisabled = Boolean.TRUE.equals(ourDisableLayersFlag.get());
  }

  public void registerLayer(@NotNull Lexer lexer, IElementType @NotNull ... startTokens) {
    if (myLayersDisabled) return;
    for (IElementType type : startTokens) myLayers.put(type, lexer);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    super.start(buffer, startOffset, endOffset, initialState);
    myCurrentLayer = null;
    enterLayer();
  }

  /** Starts the layer of the base lexer's current token on that token's text, if it has one. */
  private void enterLayer() {
    while (myCurrentLayer == null) {
      Lexer layer = myLayers.get(myDelegate.getTokenType());
      if (layer == null) return;
      layer.start(myDelegate.getBufferSequence(), myDelegate.getTokenStart(), myDelegate.getTokenEnd(), 0);
      if (layer.getTokenType() != null) {
        myCurrentLayer = layer;
      }
      else {
        myDelegate.advance();
      }
    }
  }

  @Override
  public IElementType getTokenType() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenType() : super.getTokenType();
  }

  @Override
  public int getTokenStart() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenStart() : super.getTokenStart();
  }

  @Override
  public int getTokenEnd() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenEnd() : super.getTokenEnd();
  }

  @Override
  public void advance() {
    if (myCurrentLayer != null) {
      myCurrentLayer.advance();
      if (myCurrentLayer.getTokenType() != null) return;
      myCurrentLayer = null;
    }
    super.advance();
    enterLayer();
  }

  @Override
  public @NotNull LexerPosition getCurrentPosition() {
    // a position inside a layer restarts the base token the layer lexes
    return myDelegate.getCurrentPosition();
  }

  @Override
  public void restore(@NotNull LexerPosition position) {
    myDelegate.restore(position);
    myCurrentLayer = null;
    enterLayer();
  }
}
