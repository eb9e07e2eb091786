/*
 * Describes a directed graph over nodes of type T that can be walked both ways and mapped to
 * integer ids and back.
 */
package com.intellij.rml.dfa.utils.graph

/**
 * Utility class for creating and simple processing graphs.
 */
public interface Graph<T> {
  public val nodesCnt: Int
  public val edgesCnt: Int

  public fun nodes(): Sequence<T>

  public fun edges(): Sequence<Pair<T, T>>

  /**
   * Indexing, as g[node], yields the same successors as outgoingNodes.
   */
  public operator fun get(node: T): Sequence<T> = outgoingNodes(node)

  public fun outgoingNodes(node: T): Sequence<T>

  public fun incomingNodes(node: T): Sequence<T>

  public fun toIntGraph(): IntGraph

  public fun getIdByNode(node: T): Int

  public fun getNodeById(id: Int): T
}
