// Replacement for the outside graph-layout library's ChainCursor: one cell of an ElementChain.
package layout.base;

public class ChainCursor {
  Object info;
  ChainCursor pred;
  ChainCursor succ;

  ChainCursor(Object info) {
    this.info = info;
  }

  public Object getInfo() {
    return info;
  }

  /** The next cell, or null at the end. A removed cell keeps its successor, so a walk may go on past it. */
  public ChainCursor succ() {
    return succ;
  }
}
