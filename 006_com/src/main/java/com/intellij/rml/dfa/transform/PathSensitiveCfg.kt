package com.intellij.rml.dfa.transform

import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.utils.Cancellation
import com.intellij.rml.dfa.utils.graph.CFGAlgorithms
import com.intellij.rml.dfa.utils.graph.ControlFlowGraph
import com.intellij.util.containers.MultiMap

/**
 * What decides how a CFG is split into contexts: the (statement, variable) pairs that read, write and branch on a
 * variable, the jumps out of conditional statements, and the statements that must always be split.
 */
class PathSensitiveCfgDescription<NodeT, ID>(
  inputStatements: List<Pair<NodeT, ID>>,
  outputStatements: List<Pair<NodeT, ID>>,
  fork: List<Pair<NodeT, ID>>,
  branches: List<Pair<NodeT, NodeT>>,
  mustDominatorSets: List<Set<NodeT>>,
) {
  val reads: List<Pair<NodeT, ID>> = inputStatements
  val writes: List<Pair<NodeT, ID>> = outputStatements
  val branches: List<Pair<NodeT, ID>> = fork
  val conditionalJumps: List<Pair<NodeT, NodeT>> = branches
  val splitNodes: Set<NodeT> = mustDominatorSets.flatten().toSet()
}

/**
 * The split graph: its nodes are contexts, each a copy of one original statement.
 */
data class Result<NodeT>(
  val algorithms: CFGAlgorithms<NodeT>,
  val graph: ControlFlowGraph<Int>,
  val contextToOriginalStmt: Map<Int, NodeT>,
  val statementContexts: MultiMap<NodeT, Int>,
)

interface PathSensitiveCfgProcessor {
  /**
   * Splits the statements of the graph into contexts so that paths with different values of the described variables
   * stay apart; null when the graph is too large.
   */
  fun <NodeT, ID> buildPathSensitiveCfgInt(
    function: Attribute,
    controlFlowGraph: ControlFlowGraph<NodeT>,
    description: PathSensitiveCfgDescription<NodeT, ID>,
    contextSensitivity: Boolean,
    cancellation: Cancellation
  ): Result<NodeT>?
}
