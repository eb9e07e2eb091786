/*
 * Rewrites a function's control-flow graph into a path-sensitive copy in which blocks may be
 * duplicated per context. The stage collects reads, writes and branch points, pairs each
 * conditional block with both of its targets, and passes these to buildPathSensitiveCfg. It then
 * rebuilds every jump so it targets the copies, and stores under PATH_MAPPING a map from each copy
 * to the numeric id of its source block. If building the graph fails or a jump target has no
 * matching copy, the input declaration is returned as it was.
 */
package com.intellij.rml.dfa.impl.transform

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.intellij.rml.dfa.ir.ast.IrCloner
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrTopLevelDecl
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.ir.cfg.IrCfg
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump
import com.intellij.rml.dfa.ir.cfg.IrJump
import com.intellij.rml.dfa.ir.cfg.IrUnconditionalJump
import com.intellij.rml.dfa.transform.PathSensitiveCfgDescription
import com.intellij.rml.dfa.utils.Cancellation
import com.intellij.rml.dfa.utils.RMLOptions
import com.intellij.rml.dfa.utils.graph.ControlFlowGraph

class PathSensitivityStage(val cancellation: Cancellation) : IrTransformStage {
  override val name = "Path sensitive stage"

  /**
   * Edges from each conditional block to its true and false targets, refilled on every transform
   * call, so concurrent transforms on one instance would share this list.
   */
  private val conditionalJump: MutableList<Pair<IrCFGBlock, IrCFGBlock>> = ArrayList()

  override fun transform(decl: IrTopLevelDecl, options: RMLOptions): IrTopLevelDecl {
    // Only function declarations carry a body graph to rewrite; all others pass through untouched.
    if (decl !is IrFunctionDecl) return decl

    val collector = ReadWriteCollector(options)
    val readWrites = collector.collectReadsWrites(decl)
    conditionalJump.clear()
    for ((node, jump) in decl.body.jumps) {
      if (jump is IrConditionalJump) {
        conditionalJump.add(node to jump.trueBranch)
        conditionalJump.add(node to jump.falseBranch)
      }
    }

    val description = PathSensitiveCfgDescription(
      inputStatements = readWrites.reads,
      outputStatements = readWrites.writes,
      fork = readWrites.branches,
      branches = conditionalJump,
      mustDominatorSets = emptyList(),
    )

    val cfg: ControlFlowGraph<IrCFGBlock> = decl.body.toControlFlowGraph()
    // The fourth argument is passed as true, and the cancellation from the constructor lets the
    // build be cancelled.
    val (pathSensitiveCfg, originalNode) = buildPathSensitiveCfg(decl.name.attr, cfg, description, true, cancellation)
                                           ?: run {
      LOG.warn("Path sensitive stage finished unsuccessfully, skip it")
      return decl
    }
    // Rebuild the jumps so that they point to the path-sensitive copies of the original targets
    val newJumps = buildMap<IrCFGBlock, IrJump> {
      for (context in pathSensitiveCfg.graph.nodes()) {
        val original = originalNode[context] ?: throw IllegalStateException()
        // Copies whose source block has no outgoing jump get no entry in the new jump map.
        val originalJump = decl.body.jumps[original] ?: continue
        when(originalJump) {
          is IrUnconditionalJump -> {
            // Among the copy's successors in the new graph, the first one whose source block is
            // the original target becomes the new target.
            val destContext = pathSensitiveCfg.graph[context].firstOrNull {
              originalNode[it] == originalJump.nextBlock
            } ?: run {
              LOG.error("destContext is null")
              return decl
            }

            this[context] = IrUnconditionalJump(destContext)
          }
          is IrConditionalJump -> {
            val trueBranchContext = pathSensitiveCfg.graph[context].firstOrNull {
              originalNode[it] == originalJump.trueBranch
            }

            val falseBranchContext = pathSensitiveCfg.graph[context].firstOrNull {
              originalNode[it] == originalJump.falseBranch
            }

            if (trueBranchContext == null || falseBranchContext == null) {
              LOG.error("trueBranchContext or falseBranchContext is null")
              return decl
            }

            // The condition is cloned with a default IrCloner, so each copy gets its own condition
            // expression.
            this[context] = IrConditionalJump(originalJump.condition.clone(object : IrCloner {}), trueBranchContext, falseBranchContext)
          }
        }
      }
    }
    val newCfg = IrCfg(
      blocks = pathSensitiveCfg.graph.nodes().toSet(),
      jumps = newJumps,
      startBlock = pathSensitiveCfg.startNode,
      endBlock = pathSensitiveCfg.exitNode,
    )
    // If two copies both stem from the block with id 3 in the original graph, both map to 3.
    val pathMapping = originalNode.mapValues { cfg.graph.getIdByNode(it.value) }
    decl.putUserData(PATH_MAPPING, pathMapping)
    return decl.modifyCfg(newCfg) as IrTopLevelDecl
  }

  companion object {
    val PATH_MAPPING = Key.create<Map<IrCFGBlock, Int>>("PATH_MAPPING")
    private val LOG = Logger.getInstance(PathSensitivityStage::class.java)
  }
}
