package com.intellij.rml.dfa.utils.graph

/**
 * Utility class for creating [Graph]-s.
 */
public class GraphBuilder<T> {
  private val nodeToId: MutableMap<T, Int> = mutableMapOf()
  private val idToNode: MutableMap<Int, T> = mutableMapOf()
  private val builder = IntGraphBuilder()

  public val nodes: Set<T>
    get() = nodeToId.keys

  /**
   * Throws NullPointerException if the node was never added.
   */
  public fun incomingNodes(node: T): Set<T> {
    val id = nodeToId[node]!!
    return builder.incomingNodes(id).map { idToNode[it]!! }.toSet()
  }

  public fun outgoingNodes(node: T): Set<T> {
    val id = nodeToId[node]!!
    return builder.outgoingNodes(id).map { idToNode[it]!! }.toSet()
  }

  /**
   * A node already added keeps its id; a new node gets the next id, equal to the number of ids
   * handed out so far.
   */
  public fun addNode(node: T): Int {
    return nodeToId.getOrPut(node) {
      val id = idToNode.size
      idToNode[id] = node
      builder.addNode(id)
      id
    }
  }

  /**
   * Both endpoints are added first, so an edge can introduce new nodes.
   */
  public fun addEdge(from: T, to: T) {
    val fromId = addNode(from)
    val toId = addNode(to)
    builder.addEdge(fromId, toId)
  }

  public fun addSubGraph(g: Graph<T>) {
    for (node in g.nodes()) {
      addNode(node)
    }
    for ((from, to) in g.edges()) {
      addEdge(from, to)
    }
  }

  public fun removeNode(node: T) {
    val nodeId = nodeToId[node]!!
    builder.removeNode(nodeId)
    nodeToId.remove(node)
  }

  /**
   * The result shares this builder's node and id maps rather than copies of them.
   */
  public fun getGraph(): Graph<T> {
    return GraphImpl(builder.graph, nodeToId, idToNode)
  }
}
