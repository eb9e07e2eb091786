package com.intellij.rml.dfa.impl.rml.ast

import com.intellij.rml.dfa.impl.domains.DomainType
import com.intellij.rml.dfa.impl.relations.IRelation

/**
 * A relation-valued expression of the interpreter.
 */
abstract class RelExpr(context: Context) : QueryNode(context) {
  abstract fun accept(visitor: RelExprVisitor)
}

/**
 * A relation with its arguments: flag 0 a variable, 1 a constant, 2 any value, 3 a regular expression.
 */
class RelExprVar(val relName: String, val values: Array<String>, val flags: IntArray, context: Context) : RelExpr(context) {
  constructor(relName: String, argVars: Array<String>, context: Context) : this(relName, argVars, IntArray(argVars.size), context)

  /** Whether the whole relation is read in every iteration rather than its new tuples. */
  val isDisableSemiNaive: Boolean = context.isDisableSemiNaive

  fun getFlag(index: Int): Int = flags[index]

  fun getValue(index: Int): String = values[index]

  /** The variable bound at the position, or null for a fixed argument. */
  fun getDomainName(index: Int): String? = if (flags[index] == 0) values[index] else null

  override fun accept(visitor: RelExprVisitor) = visitor.visitVar(this)
}

/** opCode 0 or, 1 and, 2 implication, 3 difference. */
class RelExprBinary(val opCode: Int, val left: RelExpr, val right: RelExpr, context: Context) : RelExpr(context) {
  /** Set when the left operand is the assigned relation itself, so the result only adds to it. */
  var isUpdateOperation: Boolean = false

  override fun accept(visitor: RelExprVisitor) {
    if (visitor.visitBinaryStart(this)) {
      left.accept(visitor)
      right.accept(visitor)
    }
    visitor.visitBinaryEnd(this)
  }
}

/** opCode 0 is negation. */
class RelExprUnary(val operand: RelExpr, val opCode: Int, context: Context) : RelExpr(context) {
  override fun accept(visitor: RelExprVisitor) {
    if (visitor.visitUnaryStart(this)) operand.accept(visitor)
    visitor.visitUnaryEnd(this)
  }
}

/** opCode 0 exists, 1 for all. */
class RelExprQuantify(val opCode: Int, val quantifier: String, val domainType: DomainType, val operand: RelExpr, context: Context) :
  RelExpr(context) {
  override fun accept(visitor: RelExprVisitor) {
    if (visitor.visitQuantifyStart(this)) operand.accept(visitor)
    visitor.visitQuantifyEnd(this)
  }
}

/** Compares two variables, optionally through a third that holds the operand. */
class RelExprComparison(
  val leftDomain: String,
  val rightDomain: String,
  val opDomainName: String?,
  val leftType: DomainType?,
  val rightType: DomainType?,
  val opType: DomainType?,
  val binOp: BinOp,
  val negation: Boolean,
  context: Context,
) : RelExpr(context) {
  enum class BinOp { EQ, NEQ, LT, GT, LTEQ, GTEQ }

  override fun accept(visitor: RelExprVisitor) = visitor.visitComparison(this)
}

/**
 * Compares a variable with a constant, or with a number computed from a relation by function (the current
 * iteration when the function is null).
 */
class RelExprSingleAttribute private constructor(
  val domain: String,
  val value: String,
  val function: ((IRelation) -> Int)?,
  val isFunctionOfRelation: Boolean,
  val binOp: RelExprComparison.BinOp,
  val negation: Boolean,
  context: Context,
) : RelExpr(context) {
  constructor(domain: String, value: String, binOp: RelExprComparison.BinOp, negation: Boolean, context: Context) :
    this(domain, value, null, false, binOp, negation, context)

  constructor(domain: String, relName: String, function: ((IRelation) -> Int)?, binOp: RelExprComparison.BinOp, negation: Boolean,
              context: Context) : this(domain, relName, function, true, binOp, negation, context)

  override fun accept(visitor: RelExprVisitor) = visitor.visitSingleAttribute(this)
}

/** The attributes of the variable that match (or, when not positive, do not match) the expression. */
class RelExprAttributeRegexp(val domain: String, val regexp: String, val positive: Boolean, context: Context) : RelExpr(context) {
  override fun accept(visitor: RelExprVisitor) = visitor.visitAttributeRegexp(this)
}

class RelExprVarEquivalence(val domain: String, val relExpr: RelExpr, context: Context) : RelExpr(context) {
  override fun accept(visitor: RelExprVisitor) {
    if (visitor.visitEquivalenceStart(this)) relExpr.accept(visitor)
    visitor.visitEquivalenceEnd(this)
  }
}

/** A built-in relation over the named variables; without names, a boolean flag as a relation. */
class RelExprPredefinedPredicate(val name: String, val names: Array<String>, context: Context) : RelExpr(context) {
  constructor(flagName: String, context: Context) : this(flagName, emptyArray(), context)

  override fun accept(visitor: RelExprVisitor) = visitor.visitPredefined(this)
}

class RelExprOrder(val subExpr: RelExpr, val name: String, val startingFromRelation: List<String>, val max: Int, context: Context) :
  RelExpr(context) {
  override fun accept(visitor: RelExprVisitor) {
    subExpr.accept(visitor)
    visitor.visitOrder(this)
  }
}

/** Chooses a branch by a relation (non-empty) or by a boolean expression. */
class RelExprIf private constructor(val ifRelExpr: RelExpr?, val ifExpr: Expr?, val thenBranch: RelExpr, val elseBranch: RelExpr,
                                    context: Context) : RelExpr(context) {
  constructor(condition: RelExpr, thenBranch: RelExpr, elseBranch: RelExpr, context: Context) :
    this(condition, null, thenBranch, elseBranch, context)

  constructor(condition: Expr, thenBranch: RelExpr, elseBranch: RelExpr, context: Context) :
    this(null, condition, thenBranch, elseBranch, context)

  override fun accept(visitor: RelExprVisitor) {
    if (visitor.visitIfStart(this)) {
      ifRelExpr?.accept(visitor)
      thenBranch.accept(visitor)
      elseBranch.accept(visitor)
    }
    visitor.visitIfEnd(this)
  }
}

/**
 * Walks relation expressions; a start method returning false skips the node's operands.
 */
open class RelExprVisitor {
  open fun visitVar(expr: RelExprVar) {}
  open fun visitBinaryStart(expr: RelExprBinary): Boolean = true
  open fun visitBinaryEnd(expr: RelExprBinary) {}
  open fun visitUnaryStart(expr: RelExprUnary): Boolean = true
  open fun visitUnaryEnd(expr: RelExprUnary) {}
  open fun visitQuantifyStart(expr: RelExprQuantify): Boolean = true
  open fun visitQuantifyEnd(expr: RelExprQuantify) {}
  open fun visitComparison(expr: RelExprComparison) {}
  open fun visitSingleAttribute(expr: RelExprSingleAttribute) {}
  open fun visitAttributeRegexp(expr: RelExprAttributeRegexp) {}
  open fun visitEquivalenceStart(expr: RelExprVarEquivalence): Boolean = true
  open fun visitEquivalenceEnd(expr: RelExprVarEquivalence) {}
  open fun visitPredefined(expr: RelExprPredefinedPredicate) {}
  open fun visitOrder(expr: RelExprOrder) {}
  open fun visitIfStart(expr: RelExprIf): Boolean = true
  open fun visitIfEnd(expr: RelExprIf) {}
}
