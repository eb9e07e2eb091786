/*
 * Turns a parsed boolean DSL expression tree into Expr nodes that all share one Context. Negations
 * and AND/OR nodes are handled by recursing into their operands. Relation comparisons are checked
 * against the VariablesManager before a node is built, and failures are reported as
 * RmlParseException.
 */
package com.intellij.rml.dfa.impl.rml.dsl.translator

import com.intellij.rml.dfa.RmlParseException
import com.intellij.rml.dfa.impl.rml.ast.Context
import com.intellij.rml.dfa.impl.rml.ast.Expr
import com.intellij.rml.dfa.impl.rml.ast.ExprBinary
import com.intellij.rml.dfa.impl.rml.ast.ExprRelCompare
import com.intellij.rml.dfa.impl.rml.ast.ExprUnary
import com.intellij.rml.dfa.impl.rml.ast.ExprVar
import com.intellij.rml.dfa.impl.scripts.VariablesManager
import com.intellij.rml.dfa.rml.dsl.ast.ComparisonBinOp
import com.intellij.rml.dfa.rml.dsl.ast.RmlBooleanBinary
import com.intellij.rml.dfa.rml.dsl.ast.RmlBooleanExpression
import com.intellij.rml.dfa.rml.dsl.ast.RmlBooleanNegation
import com.intellij.rml.dfa.rml.dsl.ast.RmlBooleanVar
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationComparisonExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationComparisonWithConstExpr

/**
 * Holds no state of its own beyond the Context and VariablesManager it is given, so one instance
 * can translate any number of expressions. RmlRelationExpressionTranslator creates one that shares
 * its own context and manager.
 */
class RmlBooleanExpressionTranslator(private val context: Context, private val manager: VariablesManager) {
  fun translate(expr: RmlBooleanExpression): Expr {
    return when (expr) {
      is RmlBooleanVar -> ExprVar(expr.name, context)
      is RmlRelationComparisonExpr -> {
        // getRelation returns the relation's domain list, or null for a name never registered. The
        // left name is checked first, so when both are unknown the error names the left relation.
        val leftDomains = manager.getRelation(expr.leftRelName) ?: throw RmlParseException("Relation ${expr.leftRelName} is not registered in input/output/temp block")
        val rightDomains = manager.getRelation(expr.rightRelName) ?: throw RmlParseException("Relation ${expr.rightRelName} is not registered in input/output/temp block")

        // contentEquals compares the domains element by element and in order. Relations typed [A,
        // B] and [B, A] therefore count as not comparable, even though they hold the same domain
        // types.
        if (!leftDomains.contentEquals(rightDomains)) throw RmlParseException("Relations ${expr.leftRelName} and ${expr.rightRelName} are not comparable")

        val opCode = expr.type.toExprRelCompareType()

        return ExprRelCompare(opCode, expr.leftRelName, expr.rightRelName, context)
      }
      is RmlRelationComparisonWithConstExpr -> {
        // The returned domains are discarded, so only existence is checked here; the constant is
        // not checked against the relation's domains.
        manager.getRelation(expr.relName) ?: throw RmlParseException("Relation ${expr.relName} is not registered in input/output/temp block")
        val opCode = expr.type.toExprRelCompareType()
        return ExprRelCompare(opCode, expr.relName, expr.constant, context)
      }
      // 1 is the negation operator code
      is RmlBooleanNegation -> ExprUnary(1, translate(expr.expr), context)
      is RmlBooleanBinary -> {
        // operator codes: 5 for AND, 0 for OR
        val op = when (expr.binOp) {
          RmlBooleanBinary.BinOp.AND -> 5
          RmlBooleanBinary.BinOp.OR -> 0
        }
        // The left operand is translated fully before the right one, and each nesting level adds a
        // recursive call.
        ExprBinary(op, translate(expr.left), translate(expr.right), context)
      }
    }
  }

  // Maps a comparison operator to the numeric code used by ExprRelCompare
  private fun ComparisonBinOp.toExprRelCompareType(): Int = when (this) {
    ComparisonBinOp.EQ -> 4
    ComparisonBinOp.NEQ -> 5
    ComparisonBinOp.LESS -> 0
    ComparisonBinOp.LESS_OR_EQ -> 1
    ComparisonBinOp.GREATER -> 2
    ComparisonBinOp.GREATER_OR_EQ -> 3
  }
}
