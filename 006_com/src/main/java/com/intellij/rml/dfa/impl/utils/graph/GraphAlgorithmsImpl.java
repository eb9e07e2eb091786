/*
 * Builds, in the constructor, a depth-first numbering of the whole graph. The walk's post-order,
 * reversed, is the topological order with each node's index, and every edge into a node still on
 * the walk's stack is kept as a back edge. Subclasses reuse the graph field, the back edges and
 * toList.
 */
package com.intellij.rml.dfa.impl.utils.graph;

import com.intellij.rml.dfa.utils.graph.Graph;
import com.intellij.rml.dfa.utils.graph.GraphAlgorithms;
import kotlin.Pair;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Depth-first numbering of a graph: a topological order that ignores the edges closing cycles, and those back edges.
 */
public class GraphAlgorithmsImpl<T> implements GraphAlgorithms<T> {
  protected final Graph<T> myGraph;
  private final List<T> myTopologicalOrder = new ArrayList<>();
  private final Map<T, Integer> myTopologicalIndex = new HashMap<>();
  private final Set<Pair<T, T>> myBackEdges = new HashSet<>();

  public GraphAlgorithmsImpl(Graph<T> graph) {
    this(graph, null);
  }

  protected GraphAlgorithmsImpl(Graph<T> graph, T firstRoot) {
    myGraph = graph;
    List<T> roots = new ArrayList<>();
    if (firstRoot != null) roots.add(firstRoot);
    for (T node : toList(graph.nodes())) {
      if (!graph.incomingNodes(node).iterator().hasNext() && !node.equals(firstRoot)) roots.add(node);
    }
    // After the given root and the nodes without predecessors, every node is tried as a root, so
    // cycles that no root reaches are numbered too; visited nodes are skipped.
    roots.addAll(toList(graph.nodes()));
    Set<T> visited = new HashSet<>();
    Set<T> onStack = new HashSet<>();
    List<T> postOrder = new ArrayList<>();
    for (T root : roots) {
      if (!visited.contains(root)) dfs(root, visited, onStack, postOrder);
    }
    // Reversing the post-order makes each edge that is not a back edge go from a lower index to a
    // higher one.
    for (int i = postOrder.size() - 1; i >= 0; i--) {
      myTopologicalIndex.put(postOrder.get(i), myTopologicalOrder.size());
      myTopologicalOrder.add(postOrder.get(i));
    }
  }

  private void dfs(T node, Set<T> visited, Set<T> onStack, List<T> postOrder) {
    visited.add(node);
    onStack.add(node);
    for (T next : toList(myGraph.outgoingNodes(node))) {
      // An edge to a node on the stack closes a cycle, a self-loop included. Edges to finished
      // nodes are neither followed nor recorded.
      if (onStack.contains(next)) {
        myBackEdges.add(new Pair<>(node, next));
      }
      else if (!visited.contains(next)) {
        dfs(next, visited, onStack, postOrder);
      }
    }
    onStack.remove(node);
    postOrder.add(node);
  }

  @Override
  public List<T> getTopologicalOrder() {
    return Collections.unmodifiableList(myTopologicalOrder);
  }

  public int topologicalIndex(T node) {
    // Unboxes the stored index, so a node outside the graph throws a NullPointerException.
    return myTopologicalIndex.get(node);
  }

  public boolean isBackEdge(Pair<T, T> edge) {
    return myBackEdges.contains(edge);
  }

  protected Set<Pair<T, T>> getBackEdges() {
    return myBackEdges;
  }

  protected static <T> List<T> toList(Sequence<T> sequence) {
    List<T> result = new ArrayList<>();
    for (Iterator<T> it = sequence.iterator(); it.hasNext(); ) {
      result.add(it.next());
    }
    return result;
  }
}
