package com.intellij.rml.dfa.ir.cfg

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrReturnStmt

/**
 * Builds the body of a straight-line function.
 */
class IrCfgBuilder : IrCfgRegionBuilder() {
  fun addReturnStmt(value: IrExpr, location: IrLocation) {
    addStatement(IrReturnStmt(value, location))
  }
}
