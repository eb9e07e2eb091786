package com.intellij.rml.dfa.rml.dsl.ast

/**
 * A boolean expression of the RML DSL.
 */
sealed class RmlBooleanExpression

data class RmlBooleanVar(val name: String) : RmlBooleanExpression()

/** Compares two relations as sets. */
data class RmlRelationComparisonExpr(val leftRelName: String, val rightRelName: String, val type: ComparisonBinOp) : RmlBooleanExpression()

/** Compares the size of a relation with a number. */
data class RmlRelationComparisonWithConstExpr(val relName: String, val constant: Int, val type: ComparisonBinOp) : RmlBooleanExpression()

data class RmlBooleanNegation(val expr: RmlBooleanExpression) : RmlBooleanExpression()

data class RmlBooleanBinary(val binOp: BinOp, val left: RmlBooleanExpression, val right: RmlBooleanExpression) : RmlBooleanExpression() {
  enum class BinOp { AND, OR }
}

enum class ComparisonBinOp { EQ, NEQ, LESS, LESS_OR_EQ, GREATER, GREATER_OR_EQ }
