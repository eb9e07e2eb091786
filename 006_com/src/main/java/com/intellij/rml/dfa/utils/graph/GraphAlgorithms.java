package com.intellij.rml.dfa.utils.graph;

import java.util.List;

public interface GraphAlgorithms<T> {
  /**
   * Every node comes before its successors; edges closing a cycle are ignored.
   */
  List<T> getTopologicalOrder();
}
