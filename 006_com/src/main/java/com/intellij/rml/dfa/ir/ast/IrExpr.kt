/*
 * Expressions form a closed set: a constant or a variable reference, each with its location, or
 * the single unknown value.
 */
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.ir.IrLocation

sealed class IrExpr

data class IrConstantExpr(val const: IrConstant, val location: IrLocation) : IrExpr()

data class IrVarRefExpr(val variable: IrVarID, val location: IrLocation) : IrExpr()

/** A value the analysis knows nothing of. */
object IrUnknownExpr : IrExpr() {
  override fun toString(): String = "unknown"
}
