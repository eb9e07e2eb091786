// Stand-in for the host platform's LookAheadLexer: a lexer over a base lexer whose lookAhead step may read several base
// tokens and turn them into a queue of tokens of its own (other types, other boundaries).
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class LookAheadLexer extends LexerBase {
  private final Lexer myBaseLexer;
  /** Queued tokens: their types and end offsets; the first one is the current token. */
  private ArrayDeque<IElementType> myTypes = new ArrayDeque<>();
  private ArrayDeque<Integer> myEnds = new ArrayDeque<>();
  private int myTokenStart;
  /** The base lexer's state when the queued tokens were read. */
  private int myState;

  public LookAheadLexer(@NotNull Lexer baseLexer) {
    myBaseLexer = baseLexer;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBaseLexer.start(buffer, startOffset, endOffset, initialState);
    myTypes.clear();
    myEnds.clear();
    myTokenStart = startOffset;
    fill();
  }

  private void fill() {
    while (myTypes.isEmpty() && myBaseLexer.getTokenType() != null) {
      myState = myBaseLexer.getState();
      lookAhead(myBaseLexer);
    }
  }

  /** Reads the base lexer from its current token on and queues at least one token (if the base is not at its end). */
  protected void lookAhead(@NotNull Lexer baseLexer) {
    advanceAs(baseLexer, baseLexer.getTokenType());
  }

  /** Queues the base lexer's current token under the given type and moves the base lexer on. */
  protected void advanceAs(@NotNull Lexer lexer, IElementType type) {
    addToken(lexer.getTokenEnd(), type);
    lexer.advance();
  }

  /** Queues the base lexer's current token as it is and moves the base lexer on. */
  protected void advanceLexer(@NotNull Lexer lexer) {
    advanceAs(lexer, lexer.getTokenType());
  }

  /** Queues a token of the given type that ends where the base lexer's current token ends. */
  protected void addToken(IElementType type) {
    addToken(myBaseLexer.getTokenEnd(), type);
  }

  /** Queues a token of the given type that ends at endOffset (it starts where the previous one ends). */
  protected void addToken(int endOffset, IElementType type) {
    myTypes.addLast(type);
    myEnds.addLast(endOffset);
  }

  @Override
  public int getState() {
    return myState;
  }

  @Override
  public IElementType getTokenType() {
    return myTypes.peekFirst();
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    Integer end = myEnds.peekFirst();
    return end == null ? myTokenStart : end;
  }

  @Override
  public void advance() {
    if (myTypes.isEmpty()) return;
    myTokenStart = myEnds.removeFirst();
    myTypes.removeFirst();
    fill();
  }

  @Override
  public @NotNull CharSequence getBufferSequence() {
    return myBaseLexer.getBufferSequence();
  }

  @Override
  public int getBufferEnd() {
    return myBaseLexer.getBufferEnd();
  }

  @Override
  public @NotNull LexerPosition getCurrentPosition() {
    return new Position(myTokenStart, myState, myBaseLexer.getCurrentPosition(), new ArrayList<>(myTypes), new ArrayList<>(myEnds));
  }

  @Override
  public void restore(@NotNull LexerPosition position) {
    if (!(position instanceof Position p)) {
      super.restore(position);
      return;
    }
    myBaseLexer.restore(p.base);
    myTokenStart = p.offset;
    myState = p.state;
    myTypes = new ArrayDeque<>(p.types);
    myEnds = new ArrayDeque<>(p.ends);
  }

  /** The queue and the base lexer's position together. */
  private record Position(int offset, int state, LexerPosition base, List<IElementType> types, List<Integer> ends)
    implements LexerPosition {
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
