/*
 * Represents a directed graph whose nodes are their own ids, keeping forward and inverted
 * adjacency maps so successor and predecessor lookups each take one map read.
 */
package com.intellij.rml.dfa.utils.graph

/**
 * Utility class for creating and simple processing graphs.
 */
public class IntGraph internal constructor(
  private val nodes: Set<Int>,
  private val edges: Map<Int, Set<Int>>,
  private val invertedEdges: Map<Int, Set<Int>>,
) : Graph<Int> {
  override val nodesCnt: Int = nodes.size
  // each map entry holds all outgoing edges of one node
  override val edgesCnt: Int = edges.values.sumOf { it.size }

  override fun nodes(): Sequence<Int> = nodes.asSequence()

  /**
   * Flattens each source's target set, so {1=[2,3]} yields (1,2) and (1,3).
   */
  override fun edges(): Sequence<Pair<Int, Int>> {
    return edges.asSequence().flatMap { (from, tos) ->
      tos.asSequence().map { from to it }
    }
  }

  override fun toIntGraph(): IntGraph = this

  override fun getIdByNode(node: Int): Int = node

  override fun getNodeById(id: Int): Int = id

  override fun incomingNodes(node: Int): Sequence<Int> {
    return invertedEdges.getOrDefault(node, setOf()).asSequence()
  }

  /**
   * A node with no entry gives an empty sequence, not an error.
   */
  override fun outgoingNodes(node: Int): Sequence<Int> {
    return edges.getOrDefault(node, setOf()).asSequence()
  }
}
