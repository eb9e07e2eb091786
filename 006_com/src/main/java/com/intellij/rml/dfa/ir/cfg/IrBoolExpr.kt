package com.intellij.rml.dfa.ir.cfg

import com.intellij.rml.dfa.ir.ast.IrCondition

/**
 * A boolean expression of the source language, as parsed for short-circuit lowering; T is the source's condition.
 */
sealed class IrBoolExpr<T> {
  class Not<T>(val operand: IrBoolExpr<T>) : IrBoolExpr<T>()
  class And<T>(val left: IrBoolExpr<T>, val right: IrBoolExpr<T>) : IrBoolExpr<T>()
  class Or<T>(val left: IrBoolExpr<T>, val right: IrBoolExpr<T>) : IrBoolExpr<T>()
  class Condition<T>(val condition: T) : IrBoolExpr<T>()
}

/**
 * Reads a source language's boolean expressions: splits them into Not/And/Or, and translates an atomic condition,
 * emitting the code that computes it.
 */
interface IrBoolExprProvider<T> {
  fun parse(expr: T): IrBoolExpr<T>

  fun translate(condition: T, builder: IrCfgRegionBuilder): IrCondition
}

/**
 * Builds a CFG from nodes that each become a sub-CFG.
 */
interface IrCfgMapper {
  sealed class Jump<T>

  class UnconditionalJump<T>(val dest: T) : Jump<T>()

  class ConditionalJump<T>(val graph: IrBoolExprGraph, val trueBranch: T, val falseBranch: T) : Jump<T>()

  fun <T> map(nodes: Set<T>, jumps: Map<T, Jump<T>>, startNode: T, exitNode: T, mapper: (T) -> IrCfg): IrCfg

  fun map(cfg: IrCfg, mapper: (IrCFGBlock) -> IrCfg): IrCfg
}
