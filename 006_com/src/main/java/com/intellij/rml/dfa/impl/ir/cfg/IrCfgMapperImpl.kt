/*
 * Rebuilds a graph by replacing every node with the subgraph that mapper returns for it, then
 * reconnecting each edge from the exit of the source's subgraph to the start of the target's. The
 * generic overload works on arbitrary node types, and its conditional jumps carry a
 * boolean-expression graph that is spliced into the edge. The IrCfg overload keeps each
 * conditional jump's condition and only retargets its branches. All nodes named by a jump or as
 * start or exit must have a mapping.
 */
package com.intellij.rml.dfa.impl.ir.cfg

import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.ir.cfg.IrCfg
import com.intellij.rml.dfa.ir.cfg.IrCfgMapper
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump
import com.intellij.rml.dfa.ir.cfg.IrUnconditionalJump

class IrCfgMapperImpl : IrCfgMapper {
  override fun <T> map(nodes: Set<T>, jumps: Map<T, IrCfgMapper.Jump<T>>, startNode: T, exitNode: T, mapper: (T) -> IrCfg): IrCfg {
    // mapper is called once per node, and every later start or exit lookup reuses that same
    // subgraph.
    val nodeToCfg = nodes.associateWith(mapper)

    val builder = IrCfgCombiner()

    for (node in nodes) {
      builder.addSubCfg(nodeToCfg[node]!!)
    }

    for ((from, jump) in jumps) {
      when (jump) {
        is IrCfgMapper.UnconditionalJump -> {
          builder.setUnconditionalJump(mapExit(nodeToCfg, from), mapStart(nodeToCfg, jump.dest))
        }
        is IrCfgMapper.ConditionalJump -> {
          // The condition graph sits between the source's exit and both targets, and its true and
          // false exits lead to the mapped start blocks.
          builder.setUnconditionalJump(mapExit(nodeToCfg, from), jump.graph.conditionEnterNode)
          builder.addSubCfg(jump.graph)
          builder.setUnconditionalJump(jump.graph.trueBranch, mapStart(nodeToCfg, jump.trueBranch))
          builder.setUnconditionalJump(jump.graph.falseBranch, mapStart(nodeToCfg, jump.falseBranch))
        }
      }
    }

    return builder.build(mapStart(nodeToCfg, startNode), mapExit(nodeToCfg, exitNode))
  }

  override fun map(cfg: IrCfg, mapper: (IrCFGBlock) -> IrCfg): IrCfg {
    val nodeToCfg = cfg.blocks.associateWith(mapper)

    val builder = IrCfgCombiner()

    for (node in cfg.blocks) {
      builder.addSubCfg(nodeToCfg[node]!!)
    }

    for ((from, jump) in cfg.jumps) {
      when (jump) {
        is IrUnconditionalJump -> {
          builder.setUnconditionalJump(mapExit(nodeToCfg, from), mapStart(nodeToCfg, jump.nextBlock))
        }
        is IrConditionalJump -> {
          // The original condition is reused as is; only the branch targets change to the start
          // blocks of the mapped subgraphs.
          builder.setJump(mapExit(nodeToCfg, from), IrConditionalJump(jump.condition,
                                                                      mapStart(nodeToCfg, jump.trueBranch),
                                                                      mapStart(nodeToCfg, jump.falseBranch)))
        }
      }
    }

    return builder.build(mapStart(nodeToCfg, cfg.startBlock), mapExit(nodeToCfg, cfg.exitBlock))
  }

  /**
   * The !! throws NullPointerException when a node has no mapping, for example a jump target that
   * is absent from nodes.
   */
  private fun <T> mapStart(nodeToCfg: Map<T, IrCfg>, node: T) = nodeToCfg[node]!!.startBlock
  private fun <T> mapExit(nodeToCfg: Map<T, IrCfg>, node: T) = nodeToCfg[node]!!.exitBlock
}
