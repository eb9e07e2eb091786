/*
 * Tests the generic graph made by buildGraph, which numbers nodes in the order they first appear
 * and can be viewed as an int graph. It covers mutate, which builds changed copies and leaves the
 * source unchanged, and the control-flow algorithms: post-dominators, loop entries and bodies,
 * back edges and topological order.
 */
package com.intellij.rml.dfa.utils.graph

import com.intellij.rml.dfa.DfaInternalException
import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.Test

class GraphTest {
  /**
   * The nodes first appear in the order a, b, c, d, giving ids 0 to 3. d has no edges.
   */
  private val graph = buildGraph<String> {
    addEdge("a", "b")
    addEdge("b", "c")
    addNode("d")
  }

  @Test
  fun `a graph maps its nodes to ids of an int graph`() {
    assertThat(graph.nodesCnt).isEqualTo(4)
    assertThat(graph.edgesCnt).isEqualTo(2)
    assertThat(graph["b"].toList()).containsExactly("c")
    assertThat(graph.incomingNodes("b").toList()).containsExactly("a")
    assertThat(graph.getIdByNode("c")).isEqualTo(2)
    assertThat(graph.getNodeById(3)).isEqualTo("d")
    assertThat(graph.toIntGraph().edges().toList()).containsExactly(0 to 1, 1 to 2)
    // An id with no node throws DfaInternalException rather than returning null.
    assertThatThrownBy { graph.getNodeById(9) }.isInstanceOf(DfaInternalException::class.java)
  }

  @Test
  fun `mutation works on a copy`() {
    val ints = buildIntGraph {
      addEdge(1, 2)
      addEdge(2, 3)
      addNode(7)
    }
    // Removing 2 also drops both edges that touched it, while ints keeps its two.
    val mutated = ints.mutate { removeNode(2) }
    assertThat(mutated.nodes().toList()).containsExactlyInAnyOrder(1, 3, 7)
    assertThat(mutated.edgesCnt).isZero()
    assertThat(ints.edgesCnt).isEqualTo(2)
    // A node the graph never had has no incoming nodes, and the query does not throw.
    assertThat(ints.incomingNodes(42).toList()).isEmpty()

    val extended = graph.mutate { addEdge("d", "a") }
    assertThat(extended.outgoingNodes("d").toList()).containsExactly("a")
    assertThat(graph.outgoingNodes("d").toList()).isEmpty()
  }

  @Test
  fun `a node added after a removal gets an id of its own`() {
    // a is removed, then e is added through a new edge. The new node must not take over a's edges
    // or identity.
    val replaced = graph.mutate { removeNode("a"); addEdge("d", "e") }
    assertThat(replaced.nodes().toList()).containsExactlyInAnyOrder("b", "c", "d", "e")
    assertThat(replaced.edges().toList()).containsExactlyInAnyOrder("b" to "c", "d" to "e")
  }

  @Test
  fun `control-flow algorithms`() {
    // s -> h; h -> b -> h (loop); h -> x; s -> x
    val cfg = ControlFlowGraph(buildGraph<String> {
      addEdge("s", "h"); addEdge("h", "b"); addEdge("b", "h"); addEdge("h", "x"); addEdge("s", "x")
    }, "s", "x")
    val algorithms = GraphAlgorithmsFactory.instance.createAlgorithms(cfg)
    // Each entry maps a node to its immediate post-dominator: b to h, and both h and s to x, since
    // s can skip the loop.
    assertThat(algorithms.postDominators).containsEntry("b", "h").containsEntry("h", "x").containsEntry("s", "x")
    assertThat(algorithms.postDominates("h", "b")).isTrue()
    assertThat(algorithms.postDominates("h", "s")).isFalse()
    val impl = algorithms as com.intellij.rml.dfa.impl.utils.graph.CFGAlgorithmsImpl<String>
    // h is the only loop entry, and its loop body is h and b. The edge from b back to h is the
    // back edge.
    assertThat(impl.getLoopEntryNodes()).containsExactly("h")
    assertThat(impl.getLoopStatement("h")).containsExactlyInAnyOrder("h", "b")
    assertThat(impl.isBackEdge("b" to "h")).isTrue()
    assertThat(impl.topologicalIndex("s")).isLessThan(impl.topologicalIndex("h"))
    // The order follows the edges 3 to 1 to 2, not the numeric order of the nodes.
    assertThat(GraphAlgorithmsFactory.instance.createAlgorithms(buildGraph<Int> { addEdge(3, 1); addEdge(1, 2) }).topologicalOrder)
      .containsExactly(3, 1, 2)
  }
}
