/*
 * Runs a visitor over every statement of a function's blocks and files each variable it touches as
 * a read or a write, paired with its block. It then adds the variables tested by each block's
 * conditional jump as branches. Only variable references count: constants, the unknown expression
 * and statement kinds the visitor does not override add nothing, so a local variable declaration
 * records neither. The lists keep block order, then statement order, and may repeat a pair when a
 * variable is touched twice.
 */
package com.intellij.rml.dfa.impl.transform

import com.intellij.rml.dfa.ir.ast.*
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump
import com.intellij.rml.dfa.utils.RMLOptions

/**
 * Finds, block by block, the variables that statements read and write and that branches test.
 */
class ReadWriteCollector(private val options: RMLOptions) {
  /**
   * Each list holds one (block, variable) pair per occurrence, so a block can appear many times
   * and pairs can repeat.
   */
  class ReadsWrites(
    val reads: List<Pair<IrCFGBlock, IrVarID>>,
    val writes: List<Pair<IrCFGBlock, IrVarID>>,
    val branches: List<Pair<IrCFGBlock, IrVarID>>,
  )

  fun collectReadsWrites(decl: IrFunctionDecl): ReadsWrites {
    val reads = ArrayList<Pair<IrCFGBlock, IrVarID>>()
    val writes = ArrayList<Pair<IrCFGBlock, IrVarID>>()
    val branches = ArrayList<Pair<IrCFGBlock, IrVarID>>()
    for (block in decl.body.blocks) {
      for (statement in block.instructions) {
        // A new visitor for each statement captures the current block, so the helpers below need
        // no block argument.
        statement.accept(object : IrVisitor {
          // There are two read overloads because operands are either IrExpr or IrVarID. An
          // expression counts only when it is a variable reference, so a constant or IrUnknownExpr
          // adds nothing.
          fun read(vararg exprs: IrExpr) = exprs.forEach { if (it is IrVarRefExpr) reads += block to it.variable }
          fun read(vararg vars: IrVarID) = vars.forEach { reads += block to it }
          // Calls may have no result, and a null adds no write.
          fun write(variable: IrVarID?) = variable?.let { writes += block to it }

          override fun visitAssignment(statement: IrAssignmentStmt) { read(statement.value); write(statement.result) }
          override fun visitAssignmentOfCondition(statement: IrAssignmentOfConditionStmt) {
            conditionVars(statement.condition).forEach { read(it) }
            write(statement.result)
          }
          override fun visitLoad(statement: IrLoadStmt) { read(statement.receiver); write(statement.result) }
          override fun visitStore(statement: IrStoreStmt) { read(statement.receiver); read(statement.value) }
          override fun visitMapGet(statement: IrMapGetStmt) { read(statement.map); read(statement.key); write(statement.result) }
          // Map and value are both IrVarID and go through the IrVarID overload, while the key is
          // an expression and may add nothing.
          override fun visitMapSet(statement: IrMapSetStmt) { read(statement.map, statement.value); read(statement.key) }
          override fun visitCopy(statement: IrCopyStmt) { read(statement.source); write(statement.dest) }
          override fun visitStaticCall(statement: IrStaticCallStmt) { read(*statement.arguments.toTypedArray()); write(statement.result) }
          override fun visitVirtualCall(statement: IrVirtualCallStmt) {
            read(statement.receiver, *statement.arguments.toTypedArray())
            write(statement.result)
          }
          override fun visitUnknownCall(statement: IrUnknownCallStmt) { read(*statement.arguments.toTypedArray()); write(statement.result) }
          override fun visitJoin(statement: IrJoinStatement) { read(*statement.exprs.toTypedArray()); write(statement.result) }
          override fun visitReturn(statement: IrReturnStmt) { read(statement.value) }
          override fun visitNewRecordInstance(statement: IrNewRecordInstanceStmt) { write(statement.result) }
          override fun visitNewArray(statement: IrNewArrayStmt) { read(statement.length); write(statement.result) }
          override fun visitCast(statement: IrCastStmt) { read(statement.variable) }
          override fun visitLoadRef(statement: IrLoadRefStmt) { read(statement.reference); write(statement.result) }
          override fun visitStoreRef(statement: IrStoreRefStmt) { read(statement.reference); read(statement.value) }
          override fun visitGetReference(statement: IrGetReferenceStmt) { write(statement.result) }
          // A requirement only reads: for a comparison such as x == 3 it reads x, for an
          // instanceof it reads the tested variable, and for a constant or unsupported condition
          // it reads nothing.
          override fun visitRequirement(statement: IrRequirementStmt) { conditionVars(statement.condition).forEach { read(it) } }
          override fun visitVarDereference(statement: IrVarDereferenceStmt) { read(statement.variable) }
          override fun visitUncontrolledVar(statement: IrUncontrolledVarStmt) { write(statement.variable) }
          override fun visitVarInvalidation(statement: IrVarInvalidationStmt) { write(statement.variable) }
        })
      }
      // The jump is looked up by block, and a block with no entry or with an unconditional jump
      // adds no branch pair.
      val jump = decl.body.jumps[block]
      if (jump is IrConditionalJump) {
        conditionVars(jump.condition).forEach { branches += block to it }
      }
    }
    return ReadsWrites(reads, writes, branches)
  }

  /**
   * Only comparisons and instanceof tests name variables. A comparison yields each side that is a
   * variable reference, so a != b gives [a, b] and a == 1 gives [a].
   */
  private fun conditionVars(condition: IrCondition): List<IrVarID> = when (condition) {
    is IrComparisonCondition -> listOf(condition.left, condition.right).filterIsInstance<IrVarRefExpr>().map { it.variable }
    is IrInstanceofCondition -> listOf(condition.variable)
    else -> emptyList()
  }
}
