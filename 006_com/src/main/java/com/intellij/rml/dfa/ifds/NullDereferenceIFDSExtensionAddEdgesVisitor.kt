/*
 * Adds the null-dereference flows of one statement that the default edges leave out. Each null
 * constant the statement uses becomes a source, and reference statements get edges through the
 * reference.
 */
package com.intellij.rml.dfa.ifds

import com.intellij.rml.dfa.ir.IrEnvironment
import com.intellij.rml.dfa.ir.ast.*

/**
 * Null constants become sources where they are used; references carry values that the default edges do not.
 */
class NullDereferenceIFDSExtensionAddEdgesVisitor(
  private val builder: SinkSourceGraphBuilder,
  private val inst: IrStatement,
  private val environment: IrEnvironment?,
) : IrVisitor {
  private fun nullSources(vararg exprs: IrExpr) {
    for (expr in exprs) {
      if (expr is IrConstantExpr && expr.const == IrNullConstant) {
        // A constant without an identifier is skipped. The empty access path marks the value
        // itself as null.
        builder.addSource(builder.toID(expr) ?: continue, expr.location, emptyList())
      }
    }
  }

  override fun visitAssignment(statement: IrAssignmentStmt) = nullSources(statement.value)

  override fun visitStore(statement: IrStoreStmt) = nullSources(statement.value)

  override fun visitJoin(statement: IrJoinStatement) = nullSources(*statement.exprs.toTypedArray())

  override fun visitReturn(statement: IrReturnStmt) = nullSources(statement.value)

  override fun visitStaticCall(statement: IrStaticCallStmt) = nullSources(*statement.arguments.toTypedArray())

  override fun visitVirtualCall(statement: IrVirtualCallStmt) = nullSources(*statement.arguments.toTypedArray())

  override fun visitStoreRef(statement: IrStoreRefStmt) {
    nullSources(statement.value)
    // Links the stored value to the reference, so a null written through it reaches later loads.
    builder.addEdge(builder.toID(statement.value), statement.reference, inst)
  }

  override fun visitLoadRef(statement: IrLoadRefStmt) = builder.addEdge(statement.reference, statement.result, inst)

  // Added both ways, so a backward walk from the reference gets back to the variable.
  override fun visitGetReference(statement: IrGetReferenceStmt) = builder.addEdge(statement.variable, statement.result, inst, bothWays = true)
}
