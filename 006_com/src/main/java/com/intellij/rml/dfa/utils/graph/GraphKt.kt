/*
 * buildIntGraph and buildGraph run a block on a fresh builder; mutate copies every node and edge
 * of a graph into a new builder, applies the block and returns the graph built from the copy.
 */
@file:JvmName("GraphKt")

package com.intellij.rml.dfa.utils.graph

public fun IntGraph.mutate(mutations: IntGraphBuilder.() -> Unit): IntGraph {
  val builder = IntGraphBuilder()
  // Nodes are copied first so that isolated nodes, which edges() never yields, survive.
  for (node in nodes()) {
    builder.addNode(node)
  }
  for ((from, to) in edges()) {
    builder.addEdge(from, to)
  }
  builder.mutations()
  return builder.graph
}

public fun <T> Graph<T>.mutate(mutations: GraphBuilder<T>.() -> Unit): Graph<T> {
  val builder = GraphBuilder<T>()
  for (node in nodes()) {
    builder.addNode(node)
  }
  for ((from, to) in edges()) {
    builder.addEdge(from, to)
  }
  builder.mutations()
  return builder.getGraph()
}

public fun buildIntGraph(builder: IntGraphBuilder.() -> Unit): IntGraph {
  val intBuilder = IntGraphBuilder()
  intBuilder.builder()
  return intBuilder.graph
}

public fun <T> buildGraph(builder: GraphBuilder<T>.() -> Unit): Graph<T> {
  val graphBuilder = GraphBuilder<T>()

  graphBuilder.builder()
  return graphBuilder.getGraph()
}
