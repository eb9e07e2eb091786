package com.intellij.rml.dfa.impl.transform

import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.transform.PathSensitiveCfgDescription
import com.intellij.rml.dfa.utils.Cancellation
import com.intellij.rml.dfa.utils.graph.ControlFlowGraph
import com.intellij.rml.dfa.utils.graph.buildGraph

/**
 * Splits a CFG of blocks into contexts and gives each context its own copy of the block's statements; the map
 * leads each copy back to its original. Null when the split is given up.
 */
fun <ID> buildPathSensitiveCfg(
  function: Attribute,
  cfg: ControlFlowGraph<IrCFGBlock>,
  description: PathSensitiveCfgDescription<IrCFGBlock, ID>,
  contextSensitivity: Boolean,
  cancellation: Cancellation,
): Pair<ControlFlowGraph<IrCFGBlock>, Map<IrCFGBlock, IrCFGBlock>>? {
  val result = PathSensitiveCfgProcessorImpl().buildPathSensitiveCfgInt(function, cfg, description, contextSensitivity, cancellation)
               ?: return null
  val copies = result.contextToOriginalStmt.mapValues { (_, original) -> IrCFGBlock(original.instructions) }
  val graph = buildGraph<IrCFGBlock> {
    for (copy in copies.values) addNode(copy)
    for ((from, to) in result.graph.graph.edges()) addEdge(copies.getValue(from), copies.getValue(to))
  }
  val originals = copies.entries.associate { (context, copy) -> copy to result.contextToOriginalStmt.getValue(context) }
  return ControlFlowGraph(graph, copies.getValue(result.graph.startNode), copies.getValue(result.graph.exitNode)) to originals
}
