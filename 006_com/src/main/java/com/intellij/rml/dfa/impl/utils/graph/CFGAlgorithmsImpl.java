/*
 * Extends the depth-first numbering, rooted at the CFG's start node, with queries on the back
 * edges it found and with immediate post-dominators. Loop entries are back-edge targets, and a
 * loop body grows backwards from a header's back edges. Post-dominators are computed on first
 * request by iterating on the reversed graph from the exit, then cached and walked as chains by
 * postDominates.
 */
package com.intellij.rml.dfa.impl.utils.graph;

import com.intellij.rml.dfa.utils.graph.CFGAlgorithms;
import com.intellij.rml.dfa.utils.graph.ControlFlowGraph;
import kotlin.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Post-dominators, loops and entry nodes of a control-flow graph, numbered from its start node.
 */
public class CFGAlgorithmsImpl<T> extends GraphAlgorithmsImpl<T> implements CFGAlgorithms<T> {
  private final ControlFlowGraph<T> myCfg;
  /**
   * Null until getPostDominators first runs. Then it maps each node to its immediate
   * post-dominator, leaving out the exit and any node that cannot reach the exit.
   */
  private Map<T, T> myPostDominators;

  public CFGAlgorithmsImpl(ControlFlowGraph<T> cfg) {
    super(cfg.getGraph(), cfg.getStartNode());
    myCfg = cfg;
  }

  /**
   * The start node, then every other node without predecessors.
   */
  public List<T> getStartNodes() {
    List<T> result = new ArrayList<>();
    result.add(myCfg.getStartNode());
    for (T node : toList(myGraph.nodes())) {
      // The start node is skipped here so that it appears exactly once, first, even when it has no
      // predecessors.
      if (!node.equals(myCfg.getStartNode()) && !myGraph.incomingNodes(node).iterator().hasNext()) result.add(node);
    }
    return result;
  }

  /**
   * Targets of back edges.
   */
  public Set<T> getLoopEntryNodes() {
    Set<T> result = new LinkedHashSet<>();
    for (Pair<T, T> edge : getBackEdges()) {
      result.add(edge.getSecond());
    }
    return result;
  }

  /**
   * The natural loop of a header: the header and every node that reaches one of its back edges without passing it.
   */
  public Set<T> getLoopStatement(T header) {
    Set<T> result = new LinkedHashSet<>();
    result.add(header);
    ArrayDeque<T> queue = new ArrayDeque<>();
    for (Pair<T, T> edge : getBackEdges()) {
      // A self-loop on the header adds nothing, since the header is already in the set, and add()
      // also drops a repeated source.
      if (edge.getSecond().equals(header) && result.add(edge.getFirst())) queue.add(edge.getFirst());
    }
    while (!queue.isEmpty()) {
      for (T prev : toList(myGraph.incomingNodes(queue.poll()))) {
        if (result.add(prev)) queue.add(prev);
      }
    }
    return result;
  }

  @Override
  public Map<T, T> getPostDominators() {
    if (myPostDominators == null) myPostDominators = computePostDominators();
    return myPostDominators;
  }

  @Override
  public boolean postDominates(T dominator, T node) {
    Map<T, T> postDominators = getPostDominators();
    T cur = node;
    Set<T> seen = new HashSet<>();
    // Follows the chain of immediate post-dominators upward from node. A node post-dominates
    // itself, the chain ends at the exit because the exit has no entry, and the seen set stops any
    // cycle with false.
    while (cur != null && seen.add(cur)) {
      if (cur.equals(dominator)) return true;
      cur = postDominators.get(cur);
    }
    return false;
  }

  // Cooper, Harvey and Kennedy's iteration on the reversed graph, numbered from the exit.
  private Map<T, T> computePostDominators() {
    T exit = myCfg.getExitNode();
    List<T> postOrder = new ArrayList<>();
    // The depth-first walk follows incoming edges, so it runs on the reversed graph. The exit is
    // added last and gets the highest number.
    reversePostOrder(exit, new HashSet<>(), postOrder);
    Map<T, Integer> number = new HashMap<>();
    for (int i = 0; i < postOrder.size(); i++) number.put(postOrder.get(i), i);
    List<T> order = new ArrayList<>(postOrder);
    Collections.reverse(order);

    Map<T, T> idom = new HashMap<>();
    idom.put(exit, exit);
    boolean changed = true;
    while (changed) {
      changed = false;
      for (T node : order) {
        if (node.equals(exit)) continue;
        T newIdom = null;
        for (T succ : toList(myGraph.outgoingNodes(node))) {
          if (!idom.containsKey(succ)) continue;
          newIdom = newIdom == null ? succ : intersect(succ, newIdom, idom, number);
        }
        if (newIdom != null && !newIdom.equals(idom.get(node))) {
          idom.put(node, newIdom);
          changed = true;
        }
      }
    }
    idom.remove(exit);
    return idom;
  }

  private static <T> T intersect(T a, T b, Map<T, T> idom, Map<T, Integer> number) {
    while (!a.equals(b)) {
      while (number.get(a) < number.get(b)) a = idom.get(a);
      while (number.get(b) < number.get(a)) b = idom.get(b);
    }
    return a;
  }

  private void reversePostOrder(T node, Set<T> visited, List<T> postOrder) {
    visited.add(node);
    for (T prev : toList(myGraph.incomingNodes(node))) {
      if (!visited.contains(prev)) reversePostOrder(prev, visited, postOrder);
    }
    postOrder.add(node);
  }
}
