/*
 * Branch conditions of the IR: a constant outcome, an equality test of two expressions, an
 * instanceof test of a variable, or an unsupported one. Each copies itself through a cloner that
 * can change only its location.
 */
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.IrLocationOwner

/**
 * The condition of a branch.
 */
abstract class IrCondition : IrLocationOwner {
  abstract fun clone(cloner: IrCloner): IrCondition
}

class IrConstantCondition(val branch: Boolean, override val location: IrLocation) : IrCondition() {
  override fun clone(cloner: IrCloner): IrCondition = IrConstantCondition(branch, cloner.cloneLocation(location))
}

class IrComparisonCondition(val left: IrExpr, val right: IrExpr, val kind: IrEqualityKind, override val location: IrLocation) : IrCondition() {
  /**
   * The expressions are shared with the copy, not cloned.
   */
  override fun clone(cloner: IrCloner): IrCondition = IrComparisonCondition(left, right, kind, cloner.cloneLocation(location))
}

class IrInstanceofCondition(val variable: IrVarID, val type: IrType, override val location: IrLocation) : IrCondition() {
  override fun clone(cloner: IrCloner): IrCondition = IrInstanceofCondition(variable, type, cloner.cloneLocation(location))
}

/** A condition the IR cannot express; both branches may be taken. */
class IrUnsupportedCondition(override val location: IrLocation) : IrCondition() {
  override fun clone(cloner: IrCloner): IrCondition = IrUnsupportedCondition(cloner.cloneLocation(location))
}

enum class IrEqualityKind(private val text: String) {
  EQ("=="),
  NE("!=");

  /**
   * Calling invert() twice gives back the kind: EQ goes to NE and back to EQ.
   */
  fun invert(): IrEqualityKind = if (this == EQ) NE else EQ

  override fun toString(): String = text
}

/**
 * Copies parts of the IR; the default keeps every location.
 */
interface IrCloner {
  /**
   * Returning the same object keeps locations shared between the original and the copy; override
   * this to rewrite them.
   */
  fun cloneLocation(location: IrLocation): IrLocation = location
}
