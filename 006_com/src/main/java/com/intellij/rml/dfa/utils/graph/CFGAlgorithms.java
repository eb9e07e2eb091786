package com.intellij.rml.dfa.utils.graph;

import java.util.Map;

public interface CFGAlgorithms<T> extends GraphAlgorithms<T> {
  /**
   * The immediate post-dominator of each node that reaches the exit; the exit has none.
   */
  Map<T, T> getPostDominators();

  /**
   * Whether every path from {@code node} to the exit passes {@code dominator}; a node post-dominates itself.
   */
  boolean postDominates(T dominator, T node);
}
