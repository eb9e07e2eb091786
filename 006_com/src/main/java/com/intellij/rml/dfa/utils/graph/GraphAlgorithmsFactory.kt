/*
 * Creates graph algorithm objects through one shared instance: general algorithms for a plain
 * Graph, and CFG algorithms with post-dominators for a ControlFlowGraph.
 */
package com.intellij.rml.dfa.utils.graph

import com.intellij.rml.dfa.impl.utils.graph.CFGAlgorithmsImpl
import com.intellij.rml.dfa.impl.utils.graph.GraphAlgorithmsImpl

class GraphAlgorithmsFactory {
  fun <T> createAlgorithms(graph: Graph<T>): GraphAlgorithms<T> = GraphAlgorithmsImpl(graph)

  fun <T> createAlgorithms(cfg: ControlFlowGraph<T>): CFGAlgorithms<T> = CFGAlgorithmsImpl(cfg)

  companion object {
    val instance: GraphAlgorithmsFactory = GraphAlgorithmsFactory()
  }
}
