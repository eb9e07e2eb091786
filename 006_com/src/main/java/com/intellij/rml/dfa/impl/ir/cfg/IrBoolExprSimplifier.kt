/*
 * Turns a boolean expression tree into a control-flow graph that evaluates it with
 * short-circuiting. Each Condition becomes a region whose exit block branches through a
 * conditional jump to two fresh blocks. Not relies on the subgraph's invert(). And and Or feed one
 * branch of the left operand into the right operand's entry and merge the remaining branches into
 * a new block. The public entry point parses the input through provider, builds this graph, then
 * attaches a consumer-built region to the true and false outcomes.
 */
package com.intellij.rml.dfa.impl.ir.cfg

import com.intellij.rml.dfa.ir.cfg.IrBoolExpr
import com.intellij.rml.dfa.ir.cfg.IrBoolExprGraph
import com.intellij.rml.dfa.ir.cfg.IrBoolExprProvider
import com.intellij.rml.dfa.ir.cfg.IrCfgRegionBuilder
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump
import com.intellij.rml.dfa.ir.cfg.buildCfgRegion

class IrBoolExprSimplifier<T>(val provider: IrBoolExprProvider<T>) {
  /**
   * Recursively returns a graph with one entry node and separate true and false exits; And and Or
   * build both operand graphs first, then wire them together inside a fresh combiner.
   */
  private fun simplifyBoolExpr(boolExpr: IrBoolExpr<T>): IrBoolExprGraph {
    return when (boolExpr) {
      is IrBoolExpr.Not -> simplifyBoolExpr(boolExpr.operand).invert()
      is IrBoolExpr.And -> {
        val builder = IrCfgCombiner()

        val leftOperandGraph = simplifyBoolExpr(boolExpr.left)
        val rightOperandGraph = simplifyBoolExpr(boolExpr.right)

        builder.addSubCfg(leftOperandGraph)
        builder.addSubCfg(rightOperandGraph)

        // Short-circuit: the right operand is only evaluated when the left one is true
        builder.setUnconditionalJump(leftOperandGraph.trueBranch, rightOperandGraph.conditionEnterNode)

        // Both ways of being false must end in one block so the combined graph has a single false
        // exit. Example: for a && b, a false jumps here directly, while a true then b false
        // arrives from b's false branch.
        val falseBranchMergeNode = builder.createBlock()
        builder.setUnconditionalJump(leftOperandGraph.falseBranch, falseBranchMergeNode)
        builder.setUnconditionalJump(rightOperandGraph.falseBranch, falseBranchMergeNode)

        builder.build(leftOperandGraph.conditionEnterNode, rightOperandGraph.trueBranch, falseBranchMergeNode)
      }
      is IrBoolExpr.Or -> {
        val builder = IrCfgCombiner()

        val leftOperandGraph = simplifyBoolExpr(boolExpr.left)
        val rightOperandGraph = simplifyBoolExpr(boolExpr.right)

        builder.addSubCfg(leftOperandGraph)
        builder.addSubCfg(rightOperandGraph)

        // Short-circuit: the right operand is only evaluated when the left one is false
        builder.setUnconditionalJump(leftOperandGraph.falseBranch, rightOperandGraph.conditionEnterNode)

        // Mirror of the And case: left true, or left false then right true, both join here to form
        // the single true exit.
        val trueBranchMergeNode = builder.createBlock()
        builder.setUnconditionalJump(leftOperandGraph.trueBranch, trueBranchMergeNode)
        builder.setUnconditionalJump(rightOperandGraph.trueBranch, trueBranchMergeNode)

        // The right operand's false branch is the combined false exit, since it is only reached
        // when both operands were false.
        builder.build(leftOperandGraph.conditionEnterNode, trueBranchMergeNode, rightOperandGraph.falseBranch)
      }
      is IrBoolExpr.Condition -> {
        val conditionBuilder = IrCfgRegionBuilder()
        // The translation may emit instructions into conditionBuilder, and those run before the
        // branch on the returned condition.
        val irCondition = provider.translate(boolExpr.condition, conditionBuilder)
        val conditionCfg = conditionBuilder.build()

        val builder = IrCfgCombiner()
        val trueBranch = builder.createBlock()
        val falseBranch = builder.createBlock()

        builder.addSubCfg(conditionCfg)

        // The branch is placed on the condition region's exit block, so it runs after every
        // instruction the translation emitted.
        builder.setJump(conditionCfg.exitBlock, IrConditionalJump(irCondition, trueBranch, falseBranch))

        builder.build(conditionCfg.startBlock, trueBranch, falseBranch)
      }
    }
  }

  /**
   * consumer runs twice, once with true and once with false, each time on its own region builder;
   * the default adds nothing, leaving both regions empty.
   */
  fun simplifyBoolExpr(expr: T, consumer: (IrCfgRegionBuilder, Boolean) -> Unit = { _, _ -> }) : IrBoolExprGraph {
    val boolExpr = provider.parse(expr)

    val boolExprGraph = simplifyBoolExpr(boolExpr)

    val builder = IrCfgCombiner()
    builder.addSubCfg(boolExprGraph)

    val trueCfg = buildCfgRegion { consumer(this, true) }
    val falseCfg = buildCfgRegion { consumer(this, false) }

    builder.addSubCfg(trueCfg)
    builder.addSubCfg(falseCfg)

    builder.setUnconditionalJump(boolExprGraph.trueBranch, trueCfg.startBlock)
    builder.setUnconditionalJump(boolExprGraph.falseBranch, falseCfg.startBlock)

    // The result's true and false exits are the ends of the consumer regions, so callers continue
    // after the code emitted for each outcome.
    return builder.build(boolExprGraph.conditionEnterNode, trueCfg.exitBlock, falseCfg.exitBlock)
  }
}
