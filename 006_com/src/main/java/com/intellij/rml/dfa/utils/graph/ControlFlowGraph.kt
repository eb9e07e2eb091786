package com.intellij.rml.dfa.utils.graph

/**
 * A graph with one start node and one exit node.
 */
data class ControlFlowGraph<T>(val graph: Graph<T>, val startNode: T, val exitNode: T)
