/*
 * Builds a context-sensitive copy of a control flow graph, in which one original statement may be
 * split into several integer contexts so that paths carrying different writes or branch outcomes
 * for a variable stay apart. Reads, writes and branch conditions from the description first give
 * each statement a split mode. Jumps are then visited in an order from buildJumpsOrder that
 * follows topological indices and handles each loop body as a unit. Each visited jump links source
 * contexts to target contexts in an IntGraphBuilder. The result pairs the new graph with maps
 * between contexts and original statements, and null is returned when the input size or the
 * context count reaches 3000.
 */
package com.intellij.rml.dfa.impl.transform

import com.intellij.openapi.diagnostic.Logger
import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.utils.graph.CFGAlgorithmsImpl
import com.intellij.rml.dfa.transform.PathSensitiveCfgDescription
import com.intellij.rml.dfa.transform.PathSensitiveCfgProcessor
import com.intellij.rml.dfa.transform.Result
import com.intellij.rml.dfa.utils.Cancellation
import com.intellij.rml.dfa.utils.graph.ControlFlowGraph
import com.intellij.rml.dfa.utils.graph.Graph
import com.intellij.rml.dfa.utils.graph.IntGraph
import com.intellij.rml.dfa.utils.graph.IntGraphBuilder
import com.intellij.util.containers.MultiMap
import java.util.LinkedHashSet
import java.util.PriorityQueue

class PathSensitiveCfgProcessorImpl : PathSensitiveCfgProcessor {
  /**
   * Decides how a jump links into its target. Split gives each source context a new target context
   * while the target has at most 8. Keep does so only if the target had no contexts before the
   * jump. Shrink reuses existing target contexts and creates one only when none exist.
   */
  private enum class SplitMode {
    Split,
    Keep,
    Shrink
  }

  companion object {
    private val LOG = Logger.getInstance(PathSensitiveCfgProcessor::class.java.name)
  }

  override fun <NodeT, ID> buildPathSensitiveCfgInt(
    function: Attribute,
    controlFlowGraph: ControlFlowGraph<NodeT>,
    description: PathSensitiveCfgDescription<NodeT, ID>,
    contextSensitivity: Boolean,
    cancellation: Cancellation
  ): Result<NodeT>? {
    // Graphs this large are not processed at all, and callers get null, as with the context limit
    // below.
    if (controlFlowGraph.graph.nodesCnt >= 3000) return null

    val algorithms = CFGAlgorithmsImpl(controlFlowGraph)

    val reads = description.reads
    val branches = description.branches
    val writes = description.writes
    val splitNodes = description.splitNodes
    val stmtToBranch = MultiMap<NodeT, ID>()
    val stmtToRead = MultiMap<NodeT, ID>()
    val stmtToWrite = MultiMap<NodeT, ID>()

    // Branch conditions count as reads too, so a write whose value reaches only a condition still
    // keeps its path apart.
    for ((stmt, variable) in reads + branches) {
      stmtToRead.putValue(stmt, variable)
    }
    for ((stmt, variable) in writes) {
      stmtToWrite.putValue(stmt, variable)
    }
    for ((stmt, variable) in branches) {
      stmtToBranch.putValue(stmt, variable)
    }

    val graph = controlFlowGraph.graph

    val reachableNodes = LinkedHashSet<NodeT>()
    traverseCfg(reachableNodes, graph, controlFlowGraph.startNode)

    // Every node defaults to Shrink. Targets of conditional jumps are raised to Keep, so the first
    // jump into each of them gets fresh contexts.
    val stmtSplitMode = graph.nodes().associateWith { SplitMode.Shrink }.toMutableMap()
    for (it in description.conditionalJumps) {
      stmtSplitMode[it.second] = SplitMode.Keep
    }

    val postDominators = algorithms.getPostDominators()
    // Explicit split nodes override Keep, and the passes below may raise further nodes to Split.
    for (it in splitNodes) {
      stmtSplitMode[it] = SplitMode.Split
    }

    val propagatedWrites = mutableMapOf<Pair<NodeT, ID>, Pair<Boolean, NodeT>>()
    // Only writes in statements reachable from the start node are propagated.
    for (it in writes.filter { reachableNodes.contains(it.first) }) {
      propagateWrites(
        cancellation,
        propagatedWrites,
        stmtToRead,
        graph, stmtSplitMode,
        stmtToWrite,
        it.first,
        it.first,
        it.second
      )
    }

    for ((stmt, variable) in branches) {
      cancellation.checkCancelled()
      // The search for the condition's variable stops at the branch's post-dominator, which is
      // seeded as visited with false. A branch without a post-dominator seeds itself, so its
      // search returns at once and marks nothing.
      val end = postDominators[stmt] ?: stmt

      val processed = mutableMapOf(end to false)
      propagateCondition(cancellation, stmtToBranch, graph, stmtToWrite, stmtSplitMode, stmt, variable, processed)
    }

    // Shared by all recursive buildJumpsOrder calls, so each loop entry is expanded by processLoop
    // only once.
    val notTakenLoops = algorithms.getLoopEntryNodes().toMutableSet()

    // Start and exit are forced back to Shrink after both passes. With Shrink, every jump into the
    // exit maps onto one context, which the exactly-one-exit check below needs.
    stmtSplitMode[controlFlowGraph.startNode] = SplitMode.Shrink
    stmtSplitMode[controlFlowGraph.exitNode] = SplitMode.Shrink

    val jumpsInOrder = buildJumpsOrder(cancellation, notTakenLoops, algorithms, graph.nodes().toSet(), graph.edges().toList())

    var curContext = 0

    val statementContexts = MultiMap<NodeT, Int>()
    val processedEdges = mutableSetOf<Pair<NodeT, NodeT>>()

    val sensitiveStmtGraphBuilder = IntGraphBuilder()
    // Contexts are consecutive ints from curContext and are also the node ids in the builder,
    // starting with one per start node.
    for (it in algorithms.getStartNodes()) {
      sensitiveStmtGraphBuilder.addNode(curContext)
      statementContexts.putValue(it, curContext++)
    }

    for ((fromNode, toNode) in jumpsInOrder) {
      // Only the first visit of a jump uses the target's split mode. A repeated jump, such as a
      // loop condition edge that processLoop lists both in the body order and after the back
      // edges, uses Shrink, and so does every jump when contextSensitivity is off.
      val splitMode =
        if (contextSensitivity && (fromNode to toNode) !in processedEdges)
          stmtSplitMode[toNode]
        else
          SplitMode.Shrink
      processedEdges += fromNode to toNode
      val fromContexts = statementContexts[fromNode].toList()
      var toContexts = statementContexts[toNode].toList()
      val toContextsEmpty = toContexts.isEmpty()
      if (splitMode == SplitMode.Shrink && fromContexts.isNotEmpty() && toContextsEmpty) {
        statementContexts.putValue(toNode, curContext)
        toContexts = listOf(curContext)
        curContext++
      }
      repeat(fromContexts.size) {
        cancellation.checkCancelled()
        val fromContext = fromContexts[it]
        // toContextsEmpty is read once before this loop, so in Keep mode every source context gets
        // a fresh context. The Split test rereads the live count and stops once the target has 9.
        // Self-loops never create contexts.
        val toContext =
          if ((splitMode == SplitMode.Split && statementContexts[toNode].size <= 8 ||
               splitMode == SplitMode.Keep && toContextsEmpty) &&
              fromNode != toNode
          ) {
            val newContext = curContext
            curContext++
            statementContexts.putValue(toNode, newContext)
            // Reaching the cap abandons the whole build with null, not just this jump.
            if (curContext >= 3000) {
              LOG.warn("$function: Too many DFA contexts used: $curContext")
              return null
            }
            newContext
          }
          else {
            // Spread the source contexts evenly over the existing target contexts
            val index = ((it.toLong() * toContexts.size) / fromContexts.size).toInt()
            // With 3 source and 2 target contexts, the indices are 0, 0 and 1. toContexts was read
            // before this loop, so if it was empty, as when a Split target with no earlier
            // contexts gets more than 9 source contexts, the index is out of range and null is
            // returned.
            if (index !in toContexts.indices) {
              LOG.warn("$function: Too many DFA contexts used: $curContext")
              return null
            }
            toContexts[index]
          }
        sensitiveStmtGraphBuilder.addEdge(fromContext, toContext)
      }
    }

    // Each node of the graph must have received a context through the jump order, or the build is
    // an internal error.
    for (node in graph.nodes()) {
      if (statementContexts[node].isEmpty()) {
        throw DfaInternalException()
      }
    }

    val startNodes = statementContexts[controlFlowGraph.startNode]
    val exitNodes = statementContexts[controlFlowGraph.exitNode]

    if (startNodes.size != 1) {
      throw DfaInternalException()
    }
    if (exitNodes.size != 1) {
      throw DfaInternalException()
    }

    val startNode = startNodes.first()
    val exitNode = exitNodes.first()

    val resultGraph: IntGraph = sensitiveStmtGraphBuilder.getGraph()

    // Inverts statementContexts. Each context is stored for exactly the one statement it was
    // created for, so toMap drops nothing.
    val contextToOriginalStmt = statementContexts.entrySet().flatMap {
      val node = it.key
      it.value.map { it to node }
    }.toMap()

    return Result(
      algorithms,
      ControlFlowGraph(resultGraph, startNode, exitNode),
      contextToOriginalStmt,
      statementContexts
    )
  }

  /**
   * Appends the whole loop headed by node to jumpsOrder. Jumps inside its nodes are ordered
   * recursively without back edges, then the back edges and the header's in-loop jumps are added.
   * All these jumps are removed from the caller's pending sets, and node leaves notTakenLoops
   * first so the recursion does not expand it again.
   */
  private fun <NodeT> processLoop(
    notTakenLoops: MutableSet<NodeT>,
    algorithms: CFGAlgorithmsImpl<NodeT>,
    jumpsOrder: MutableList<Pair<NodeT, NodeT>>,
    notTakenNodes: MutableSet<NodeT>,
    notTakenForwardJumps: PriorityQueue<Pair<NodeT, NodeT>>,
    notTakenJumpsSet: MutableSet<Pair<NodeT, NodeT>>,
    nodeToJump: MultiMap<NodeT, Pair<NodeT, NodeT>>,
    cancellation: Cancellation,
    node: NodeT
  ) {
    notTakenLoops.remove(node)
    val loopNodes = algorithms.getLoopStatement(node)
    // Only pending jumps with both ends in the loop count, so jumps leaving the loop stay in the
    // caller's queue.
    val loopJumps = loopNodes.flatMap { nodeToJump[it] }.filter {
      it in notTakenJumpsSet && it.first in loopNodes && it.second in loopNodes
    }
    val loopConditionEdges = loopJumps.filter { it.first == node }
    val loopBackEdges = loopJumps.filter { it.second == node }
    jumpsOrder += buildJumpsOrder(cancellation, notTakenLoops, algorithms, loopNodes, loopJumps - loopBackEdges.toSet()) +
                  loopBackEdges + loopConditionEdges
    notTakenNodes -= loopNodes
    notTakenForwardJumps -= loopJumps.toSet()
    notTakenJumpsSet -= loopJumps.toSet()
  }

  /**
   * Recursive depth-first walk that collects every node reachable from node. Its depth is bounded
   * by the node limit checked earlier.
   */
  private fun <NodeT> traverseCfg(
    reachableNodes: MutableSet<NodeT>,
    graph: Graph<NodeT>,
    node: NodeT
  ) {
    if (reachableNodes.contains(node)) {
      return
    }

    reachableNodes += node

    for (it in graph[node]) {
      traverseCfg(reachableNodes, graph, it)
    }
  }

  // Returns whether a read of the variable is reachable from stmt without passing another write of it;
  // statements on such paths keep their contexts, and those reached from several writes are split.
  private fun <NodeT, ID> propagateWrites(
    cancellation: Cancellation,
    propagatedWrites: MutableMap<Pair<NodeT, ID>, Pair<Boolean, NodeT>>,
    stmtToRead: MultiMap<NodeT, ID>,
    graph: Graph<NodeT>,
    stmtSplitMode: MutableMap<NodeT, SplitMode>,
    stmtToWrite: MultiMap<NodeT, ID>,
    startStmt: NodeT,
    stmt: NodeT,
    variable: ID
  ): Boolean {
    cancellation.checkCancelled()
    val key = (stmt to variable)
    // The memo per statement and variable holds whether a read is reachable and which write first
    // explored it. A second write reaching a statement that leads to a read marks that statement
    // Split.
    val pair = propagatedWrites[key]
    if (pair != null) {
      if (pair.first && pair.second != startStmt) {
        stmtSplitMode[stmt] = SplitMode.Split
      }
      return pair.first
    }
    // Stored as false before recursing, so a cycle back to this statement ends here.
    propagatedWrites[key] = false to startStmt
    var res = stmtToRead[stmt].contains(variable)
    // Successors that write the variable themselves are skipped, since the value does not flow
    // past them.
    for (it in graph[stmt].filter { variable !in stmtToWrite[it] }) {
      if (propagateWrites(cancellation, propagatedWrites, stmtToRead, graph, stmtSplitMode, stmtToWrite, startStmt, it, variable)) {
        // Keep never overrides Split.
        if (stmtSplitMode[it] != SplitMode.Split) {
          stmtSplitMode[it] = SplitMode.Keep
        }
        res = true
      }
    }
    propagatedWrites[key] = res to startStmt
    return res
  }

  /**
   * Marks as Split each successor from which another branch on the same variable is reachable
   * without crossing a write of it. A node in progress reads false to cut cycles, and finished
   * nodes keep their result.
   */
  private fun <NodeT, ID> propagateCondition(
    cancellation: Cancellation,
    stmtToBranch: MultiMap<NodeT, ID>,
    graph: Graph<NodeT>,
    stmtToWrite: MultiMap<NodeT, ID>,
    stmtSplitMode: MutableMap<NodeT, SplitMode>,
    stmt: NodeT,
    variable: ID,
    processed: MutableMap<NodeT, Boolean>
  ): Boolean {
    cancellation.checkCancelled()
    return when (processed[stmt]) {
      true -> true
      false -> false
      null -> {
        processed[stmt] = false
        var res = stmtToBranch[stmt].contains(variable)
        for (it in graph[stmt].filter { variable !in stmtToWrite[it] }) {
          if (propagateCondition(cancellation, stmtToBranch, graph, stmtToWrite, stmtSplitMode, it, variable, processed)) {
            stmtSplitMode[it] = SplitMode.Split
            res = true
          }
        }
        processed[stmt] = res
        res
      }
    }
  }

  /**
   * Takes forward jumps from a priority queue ordered by the topological index of the target, then
   * of the source. When the next jump starts at an unexpanded loop entry, processLoop inserts that
   * loop first.
   */
  private fun <NodeT> buildJumpsOrder(
    cancellation: Cancellation,
    notTakenLoops: MutableSet<NodeT>,
    algorithms: CFGAlgorithmsImpl<NodeT>,
    nodes: Set<NodeT>,
    jumps: Collection<Pair<NodeT, NodeT>>
  ): MutableList<Pair<NodeT, NodeT>> {
    val jumpComparator: Comparator<Pair<NodeT, NodeT>> =
      compareBy<Pair<NodeT, NodeT>> { algorithms.topologicalIndex(it.second) }.
        thenBy { algorithms.topologicalIndex(it.first) }

    val jumpsOrder = mutableListOf<Pair<NodeT, NodeT>>()

    val notTakenNodes = nodes.toMutableSet()
    val notTakenForwardJumps = PriorityQueue(jumpComparator)
    val notTakenJumpsSet = jumps.toSet().toMutableSet()
    val nodeToJump = MultiMap<NodeT, Pair<NodeT, NodeT>>()
    for (it in jumps) {
      nodeToJump.putValue(it.first, it)
    }
    // Back edges are never queued here; they enter the order only through processLoop.
    notTakenForwardJumps.addAll(notTakenJumpsSet.filter { !algorithms.isBackEdge(it) })
    while (notTakenForwardJumps.isNotEmpty()) {
      cancellation.checkCancelled()
      val nextJump = notTakenForwardJumps.peek() ?: break
      val srcNode = nextJump.first
      // peek leaves this jump queued. Once processLoop removes node from notTakenLoops, a jump
      // leaving the loop header comes back here and is taken normally.
      if (srcNode in notTakenLoops) {
        processLoop(
          notTakenLoops,
          algorithms,
          jumpsOrder,
          notTakenNodes,
          notTakenForwardJumps,
          notTakenJumpsSet,
          nodeToJump,
          cancellation,
          srcNode
        )
        continue
      }
      jumpsOrder += nextJump
      notTakenNodes.remove(srcNode)
      notTakenForwardJumps.remove(nextJump)
      notTakenJumpsSet.remove(nextJump)
    }
    // Nodes never used as a source are scanned in set order, so loops not entered from the queue
    // are still expanded. Other leftover nodes are simply dropped.
    while (notTakenNodes.isNotEmpty()) {
      val node = notTakenNodes.first()
      if (node in notTakenLoops) {
        cancellation.checkCancelled()
        processLoop(
          notTakenLoops,
          algorithms,
          jumpsOrder,
          notTakenNodes,
          notTakenForwardJumps,
          notTakenJumpsSet,
          nodeToJump,
          cancellation,
          node
        )
        continue
      }
      notTakenNodes.remove(node)
    }
    return jumpsOrder
  }
}
