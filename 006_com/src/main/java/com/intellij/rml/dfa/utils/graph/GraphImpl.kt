/*
 * Adapts an IntGraph to nodes of type T through two id maps: each query turns nodes into ids, asks
 * the integer graph, and maps the returned ids back to nodes.
 */
package com.intellij.rml.dfa.utils.graph

import com.intellij.rml.dfa.DfaInternalException

public class GraphImpl<T>(
  private val graph: IntGraph,
  private val nodeToId: Map<T, Int>,
  private val idToNode: Map<Int, T>
) : Graph<T> {
  init {
    // Every node needs a distinct id, and the ids must match the integer graph's node set exactly.
    require(nodeToId.values.toSet().size == nodeToId.size && nodeToId.values.toSet() == graph.nodes().toSet())
  }

  override val nodesCnt: Int = graph.nodesCnt
  override val edgesCnt: Int = graph.edgesCnt

  override fun toIntGraph(): IntGraph = graph

  override fun getIdByNode(node: T): Int = nodeToId[node]!!

  /**
   * An unknown id raises DfaInternalException rather than yielding null.
   */
  override fun getNodeById(id: Int): T = idToNode[id] ?: throw DfaInternalException("Node with id=$id doesn't exist")

  override fun nodes(): Sequence<T> {
    return graph.nodes().map { getNodeById(it) }
  }

  override fun edges(): Sequence<Pair<T, T>> {
    return graph.edges().map { getNodeById(it.first) to getNodeById(it.second) }
  }

  override fun outgoingNodes(node: T): Sequence<T> {
    return graph.outgoingNodes(getIdByNode(node)).map { getNodeById(it) }
  }

  override fun incomingNodes(node: T): Sequence<T> {
    return graph.incomingNodes(getIdByNode(node)).map { getNodeById(it) }
  }
}
