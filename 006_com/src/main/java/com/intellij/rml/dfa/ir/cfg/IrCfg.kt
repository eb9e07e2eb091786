package com.intellij.rml.dfa.ir.cfg

import com.intellij.rml.dfa.ir.ast.IrCondition
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.utils.graph.ControlFlowGraph
import com.intellij.rml.dfa.utils.graph.buildGraph

/**
 * A basic block; blocks are compared by identity.
 */
class IrCFGBlock(val instructions: List<IrStatement>) {
  private val number = counter++

  override fun toString(): String = "B$number"

  private companion object {
    var counter = 0
  }
}

/**
 * How control leaves a block; the exit block of a graph has none.
 */
sealed class IrJump

class IrUnconditionalJump(val nextBlock: IrCFGBlock) : IrJump()

class IrConditionalJump(val condition: IrCondition, val trueBranch: IrCFGBlock, val falseBranch: IrCFGBlock) : IrJump()

/**
 * A control-flow graph of blocks with one start and one exit block.
 */
class IrCfg(val blocks: Set<IrCFGBlock>, val jumps: Map<IrCFGBlock, IrJump>, val startBlock: IrCFGBlock, endBlock: IrCFGBlock) {
  val exitBlock: IrCFGBlock = endBlock

  fun toControlFlowGraph(): ControlFlowGraph<IrCFGBlock> {
    val graph = buildGraph<IrCFGBlock> {
      for (block in blocks) addNode(block)
      for ((from, jump) in jumps) {
        when (jump) {
          is IrUnconditionalJump -> addEdge(from, jump.nextBlock)
          is IrConditionalJump -> {
            addEdge(from, jump.trueBranch)
            addEdge(from, jump.falseBranch)
          }
        }
      }
    }
    return ControlFlowGraph(graph, startBlock, exitBlock)
  }
}

/**
 * A graph that evaluates a condition: entered at one block, left at the true or the false block.
 */
class IrBoolExprGraph(
  val blocks: Set<IrCFGBlock>,
  val jumps: Map<IrCFGBlock, IrJump>,
  val conditionEnterNode: IrCFGBlock,
  val trueBranch: IrCFGBlock,
  val falseBranch: IrCFGBlock,
) {
  fun invert(): IrBoolExprGraph = IrBoolExprGraph(blocks, jumps, conditionEnterNode, falseBranch, trueBranch)
}

/**
 * Builds straight-line code into one block, which is both start and exit of the region.
 */
open class IrCfgRegionBuilder {
  private val statements = ArrayList<IrStatement>()

  fun addStatement(statement: IrStatement) {
    statements += statement
  }

  fun build(): IrCfg {
    val block = IrCFGBlock(statements.toList())
    return IrCfg(setOf(block), emptyMap(), block, block)
  }
}

fun buildCfgRegion(body: IrCfgRegionBuilder.() -> Unit): IrCfg = IrCfgRegionBuilder().apply(body).build()
