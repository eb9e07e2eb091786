/*
 * Collects blocks and jumps from sub-graphs and from new blocks in insertion order, then copies
 * them into a CFG or a boolean expression graph. Callers add sub-graphs, link them with setJump,
 * and call build last. build snapshots the collections, so later additions do not reach a graph
 * already built.
 */
package com.intellij.rml.dfa.impl.ir.cfg

import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.ir.cfg.IrBoolExprGraph
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.ir.cfg.IrCfg
import com.intellij.rml.dfa.ir.cfg.IrJump
import com.intellij.rml.dfa.ir.cfg.IrUnconditionalJump

/**
 * Joins sub-graphs into one graph by adding jumps between their blocks.
 */
class IrCfgCombiner {
  /**
   * A LinkedHashSet keeps one copy of a block added twice, and built graphs list blocks in the
   * order they were added.
   */
  private val blocks = LinkedHashSet<IrCFGBlock>()
  private val jumps = LinkedHashMap<IrCFGBlock, IrJump>()

  fun addSubCfg(cfg: IrCfg) {
    // Unlike setJump, this map merge replaces any jump already recorded for the same block.
    blocks += cfg.blocks
    jumps += cfg.jumps
  }

  fun addSubCfg(graph: IrBoolExprGraph) {
    blocks += graph.blocks
    jumps += graph.jumps
  }

  /** A new empty block. */
  fun createBlock(): IrCFGBlock = IrCFGBlock(emptyList()).also { blocks += it }

  fun setUnconditionalJump(from: IrCFGBlock, to: IrCFGBlock) = setJump(from, IrUnconditionalJump(to))

  /** A block leaves by one jump only. */
  fun setJump(from: IrCFGBlock, jump: IrJump) {
    // Each block may be given at most one outgoing jump. A second call for the same block throws
    // instead of replacing the first.
    if (from in jumps) throw DfaInternalException("Block $from already has a jump")
    jumps[from] = jump
  }

  fun build(startBlock: IrCFGBlock, exitBlock: IrCFGBlock): IrCfg = IrCfg(blocks.toSet(), jumps.toMap(), startBlock, exitBlock)

  fun build(enterBlock: IrCFGBlock, trueBranch: IrCFGBlock, falseBranch: IrCFGBlock): IrBoolExprGraph =
    IrBoolExprGraph(blocks.toSet(), jumps.toMap(), enterBlock, trueBranch, falseBranch)
}
