package com.intellij.rml.dfa.rml.dsl.ast

import com.intellij.rml.dfa.rml.dsl.lang.RmlArgument

/**
 * A relation-valued expression of the RML DSL.
 */
sealed class RmlRelationExpression

/** `R(x, "a", _)` */
data class RmlAtomicExpr(val relationName: String, val arguments: List<RmlArgument>) : RmlRelationExpression()

/** A built-in relation over the variables. */
data class RmlPredefinedPredicateExpr(val predicate: String, val arguments: List<RmlArgument>) : RmlRelationExpression()

/** The full relation when the flag is set, the empty one otherwise. */
data class RmlBoolToRelationExpr(val flag: RmlBooleanVar) : RmlRelationExpression()

data class RmlBinaryExpr(val binOp: RelationBinOp, val leftExpr: RmlRelationExpression, val rightExpr: RmlRelationExpression) :
  RmlRelationExpression() {
  enum class RelationBinOp { OR, AND, IMPLICATE }
}

data class RmlQuantifyExpr(val quantifierType: QuantifierType, val quantifiers: List<Quantifier>, val expression: RmlRelationExpression) :
  RmlRelationExpression() {
  enum class QuantifierType { EXIST, FORALL }

  data class Quantifier(val name: String, val domainTypeName: String)
}

/** `x < y`, `x = "a"`, `x ~ "re"`; relationalOp names a third variable that holds the comparison's operand. */
data class RmlVariableComparisonExpr(
  val left: RmlArgument,
  val right: RmlArgument,
  val eqOp: AttributeBinOp,
  val negation: Boolean = false,
  val relationalOp: RmlArgument? = null,
) : RmlRelationExpression()

/** `x == expr`: x is bound to the values of the one-column expression. */
data class RmlVariableEquivalenceExpr(val left: RmlArgument, val right: RmlRelationExpression) : RmlRelationExpression()

data class RmlUnaryExpr(val unaryOp: RelationUnaryOp, val subexpr: RmlRelationExpression) : RmlRelationExpression() {
  enum class RelationUnaryOp { NOT }
}

data class RmlIfExpr(val condition: RmlCondition, val trueBranch: RmlRelationExpression, val falseBranch: RmlRelationExpression) :
  RmlRelationExpression()

/** Numbers the tuples of the expression into the variable, from after the listed relations' numbers, below max. */
data class RmlOrderExpr(val attr: RmlArgument, val expression: RmlRelationExpression, val startingFromRelation: List<String>, val max: Int) :
  RmlRelationExpression()

/** The expression is evaluated whole in every iteration rather than on the new tuples only. */
data class RmlDisableSemiNaiveExpr(val expr: RmlRelationExpression) : RmlRelationExpression()

sealed class RmlCondition {
  data class RelationCondition(val expr: RmlRelationExpression) : RmlCondition()

  data class BooleanCondition(val expr: RmlBooleanExpression) : RmlCondition()
}

enum class AttributeBinOp { EQ, NEQ, LT, GT, LTEQ, GTEQ }
