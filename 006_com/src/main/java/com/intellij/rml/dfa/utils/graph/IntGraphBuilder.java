/*
 * Accumulates int nodes and directed edges in insertion order. It keeps a forward and an inverted
 * adjacency map in step, so both successors and predecessors can be read, and a node can be
 * removed together with all its edges. getGraph hands the new IntGraph copies of the node set and
 * both maps, so later edits to the builder do not reach a graph already taken.
 */
package com.intellij.rml.dfa.utils.graph;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Mutable graph over int nodes; {@link #getGraph()} takes an immutable snapshot.
 */
public final class IntGraphBuilder {
  private final Set<Integer> myNodes = new LinkedHashSet<>();
  private final Map<Integer, Set<Integer>> myEdges = new LinkedHashMap<>();
  /**
   * Mirrors myEdges, keyed by target. Every edge is in both maps, and removeNode relies on this to
   * find and drop edges in either direction.
   */
  private final Map<Integer, Set<Integer>> myInvertedEdges = new LinkedHashMap<>();

  public void addNode(int node) {
    myNodes.add(node);
  }

  /**
   * Both endpoints become nodes; a repeated edge is kept once.
   */
  public void addEdge(int from, int to) {
    myNodes.add(from);
    myNodes.add(to);
    myEdges.computeIfAbsent(from, k -> new LinkedHashSet<>()).add(to);
    myInvertedEdges.computeIfAbsent(to, k -> new LinkedHashSet<>()).add(from);
  }

  /**
   * Removes the node with all edges that touch it.
   */
  public void removeNode(int node) {
    myNodes.remove(node);
    // Removes the node from its successors' predecessor sets. For example, removing 2 when the
    // edge 2→3 exists removes 2 from myInvertedEdges[3].
    Set<Integer> outgoing = myEdges.remove(node);
    if (outgoing != null) {
      for (int to : outgoing) {
        removeFrom(myInvertedEdges, to, node);
      }
    }
    Set<Integer> incoming = myInvertedEdges.remove(node);
    if (incoming != null) {
      for (int from : incoming) {
        removeFrom(myEdges, from, node);
      }
    }
  }

  public Collection<Integer> incomingNodes(int node) {
    return Collections.unmodifiableSet(myInvertedEdges.getOrDefault(node, Collections.emptySet()));
  }

  public Collection<Integer> outgoingNodes(int node) {
    return Collections.unmodifiableSet(myEdges.getOrDefault(node, Collections.emptySet()));
  }

  public IntGraph getGraph() {
    return new IntGraph(new LinkedHashSet<>(myNodes), copy(myEdges), copy(myInvertedEdges));
  }

  /**
   * Empty sets are dropped, so the maps hold only nodes that have edges; the getOrDefault reads
   * treat a missing key as having no neighbours.
   */
  private static void removeFrom(Map<Integer, Set<Integer>> edges, int from, int to) {
    Set<Integer> targets = edges.get(from);
    if (targets == null) return;
    targets.remove(to);
    if (targets.isEmpty()) edges.remove(from);
  }

  private static Map<Integer, Set<Integer>> copy(Map<Integer, Set<Integer>> edges) {
    Map<Integer, Set<Integer>> result = new LinkedHashMap<>();
    for (Map.Entry<Integer, Set<Integer>> entry : edges.entrySet()) {
      result.put(entry.getKey(), new LinkedHashSet<>(entry.getValue()));
    }
    return result;
  }
}
