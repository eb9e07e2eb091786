/*
 * Translates DSL relation expressions into RelExpr nodes, dispatching on the node type and
 * recursing into subexpressions, while boolean conditions go to a nested
 * RmlBooleanExpressionTranslator. The VariablesManager works as a scope for attribute variables.
 * Atomic relation uses give untyped variables the domain at their position in the relation,
 * quantifiers add their variables before the body and remove them afterwards, and useDomain marks
 * variables so that unused quantifier variables can be rejected. Because binding happens during
 * translation, the order in which subexpressions are translated decides which variables are typed
 * when. The top-level helpers map comparison operators between the two ASTs and turn relation
 * functions into lambdas.
 */
package com.intellij.rml.dfa.impl.rml.dsl.translator

import com.intellij.rml.dfa.RmlParseException
import com.intellij.rml.dfa.impl.relations.IRelation
import com.intellij.rml.dfa.impl.rml.ast.Context
import com.intellij.rml.dfa.impl.rml.ast.RelExpr
import com.intellij.rml.dfa.impl.rml.ast.RelExprAttributeRegexp
import com.intellij.rml.dfa.impl.rml.ast.RelExprBinary
import com.intellij.rml.dfa.impl.rml.ast.RelExprComparison
import com.intellij.rml.dfa.impl.rml.ast.RelExprIf
import com.intellij.rml.dfa.impl.rml.ast.RelExprOrder
import com.intellij.rml.dfa.impl.rml.ast.RelExprPredefinedPredicate
import com.intellij.rml.dfa.impl.rml.ast.RelExprQuantify
import com.intellij.rml.dfa.impl.rml.ast.RelExprSingleAttribute
import com.intellij.rml.dfa.impl.rml.ast.RelExprUnary
import com.intellij.rml.dfa.impl.rml.ast.RelExprVar
import com.intellij.rml.dfa.impl.rml.ast.RelExprVarEquivalence
import com.intellij.rml.dfa.impl.scripts.VariablesManager
import com.intellij.rml.dfa.rml.dsl.ast.AttributeBinOp
import com.intellij.rml.dfa.rml.dsl.ast.RmlAtomicExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlBinaryExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlBoolToRelationExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlCondition
import com.intellij.rml.dfa.rml.dsl.ast.RmlDisableSemiNaiveExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlIfExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlOrderExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlPredefinedPredicateExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlQuantifyExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlRelationExpression
import com.intellij.rml.dfa.rml.dsl.ast.RmlUnaryExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlVariableComparisonExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlVariableEquivalenceExpr
import com.intellij.rml.dfa.rml.dsl.lang.AttributeVar
import com.intellij.rml.dfa.rml.dsl.lang.ConstValue
import com.intellij.rml.dfa.rml.dsl.lang.CurRMLIteration
import com.intellij.rml.dfa.rml.dsl.lang.CustomFunction
import com.intellij.rml.dfa.rml.dsl.lang.RegexpValue
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelNumOfBddNodes
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelNumOfTuples
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelSum
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelationFunction
import com.intellij.rml.dfa.rml.dsl.lang.Underscore

/**
 * Builds a lambda that is evaluated later against a concrete relation, not now. For RmlRelSum, the
 * values at domainIndex are added over all tuples: tuples (1, 5) and (2, 7) with domainIndex 1
 * give 12.
 */
fun translateCustomFunction(func: RmlRelationFunction): (IRelation) -> Int {
  val function: (IRelation) -> Int = when (func) {
    is RmlRelNumOfTuples -> { rel -> rel.numOfTuples.toInt() }
    is RmlRelNumOfBddNodes -> { rel -> rel.numOfBDDNodes.toInt() }
    is RmlRelSum -> { rel -> rel.allTuples.sumOf { it[func.domainIndex] } }
  }

  return function
}

/**
 * This and the next function are inverse one-to-one mappings between same-named constants, so an
 * operator added to one enum needs a branch in both.
 */
fun AttributeBinOp.convert(): RelExprComparison.BinOp {
  return when (this) {
    AttributeBinOp.EQ -> RelExprComparison.BinOp.EQ
    AttributeBinOp.NEQ -> RelExprComparison.BinOp.NEQ
    AttributeBinOp.LT -> RelExprComparison.BinOp.LT
    AttributeBinOp.GT -> RelExprComparison.BinOp.GT
    AttributeBinOp.LTEQ -> RelExprComparison.BinOp.LTEQ
    AttributeBinOp.GTEQ -> RelExprComparison.BinOp.GTEQ
  }
}

fun RelExprComparison.BinOp.convert(): AttributeBinOp {
  return when (this) {
    RelExprComparison.BinOp.EQ -> AttributeBinOp.EQ
    RelExprComparison.BinOp.NEQ -> AttributeBinOp.NEQ
    RelExprComparison.BinOp.LT -> AttributeBinOp.LT
    RelExprComparison.BinOp.GT -> AttributeBinOp.GT
    RelExprComparison.BinOp.LTEQ -> AttributeBinOp.LTEQ
    RelExprComparison.BinOp.GTEQ -> AttributeBinOp.GTEQ
  }
}

class RmlRelationExpressionTranslator(private val context: Context, private val manager: VariablesManager) {
  /**
   * Shares this translator's context and manager, so variables bound by relation subexpressions
   * are visible when boolean conditions are translated.
   */
  private val boolExprTranslator = RmlBooleanExpressionTranslator(context, manager)

  fun translate(expr: RmlRelationExpression): RelExpr {
    return when (expr) {
      is RmlAtomicExpr -> translateAtomicExpr(expr)
      is RmlPredefinedPredicateExpr -> translatePredefinedPredicateExpr(expr)
      is RmlBoolToRelationExpr -> translateBoolToRelationExpr(expr)
      is RmlBinaryExpr -> translateBinaryExpr(expr)
      is RmlQuantifyExpr -> translateQuantifyExpr(expr)
      is RmlVariableComparisonExpr -> translateVariableComparisonExpr(expr)
      is RmlVariableEquivalenceExpr -> translateVariableEquivalenceExpr(expr)
      is RmlUnaryExpr -> translateUnaryExpr(expr)
      is RmlIfExpr -> translateIfExpr(expr)
      is RmlOrderExpr -> translateOrderExpr(expr)
      is RmlDisableSemiNaiveExpr -> translateDisableSemiNaiveExpr(expr)
    }
  }

  /**
   * The ordering attribute must be an attribute variable, and every starting relation must be
   * registered; both checks run before the body is translated.
   */
  private fun translateOrderExpr(expr: RmlOrderExpr): RelExprOrder {
    val attr = expr.attr
    if (attr is AttributeVar) {
      val varName = attr.name
      manager.useDomain(varName)
      for (relation in expr.startingFromRelation) {
        if (manager.getRelation(relation) == null) {
          throw RmlParseException("Relation $relation is not registered in input/output/temp block")
        }
      }
      return RelExprOrder(translate(expr.expression), varName, expr.startingFromRelation, expr.max, context)
    } else {
      throw RmlParseException("Attribute variable is expected")
    }
  }

  private fun translateIfExpr(expr: RmlIfExpr): RelExprIf {
    // Both branches are translated before the condition, so any variables they bind through atomic
    // expressions are already typed when the condition is translated.
    val trueBranch = translate(expr.trueBranch)
    val falseBranch = translate(expr.falseBranch)
    return when (val cond = expr.condition) {
      is RmlCondition.RelationCondition -> {
        val condition = translate(cond.expr)
        RelExprIf(condition, trueBranch, falseBranch, context)
      }
      is RmlCondition.BooleanCondition -> {
        val condition = boolExprTranslator.translate(cond.expr)
        RelExprIf(condition, trueBranch, falseBranch, context)
      }
    }
  }

  private fun translateUnaryExpr(expr: RmlUnaryExpr): RelExprUnary {
    val body = translate(expr.subexpr)
    return when (expr.unaryOp) {
      // NOT is the only unary operator and is encoded as 0 for RelExprUnary.
      RmlUnaryExpr.RelationUnaryOp.NOT -> RelExprUnary(body, 0, context)
    }
  }

  private fun translateVariableEquivalenceExpr(expr: RmlVariableEquivalenceExpr): RelExprVarEquivalence {
    val left = expr.left
    if (left !is AttributeVar) {
      throw RmlParseException("Left argument of equality comparison is expected to be attribute variable")
    }
    // The left variable is marked used before the right side is translated.
    manager.useDomain(left.name)
    val right = translate(expr.right)
    return RelExprVarEquivalence(left.name, right, context)
  }

  private fun translateDisableSemiNaiveExpr(expr: RmlDisableSemiNaiveExpr): RelExpr {
    // The previous value is saved and put back afterwards, so a nested disable block leaves an
    // enclosing block's setting as it was.
    val oldDisableSemiNaive = context.isDisableSemiNaive
    context.isDisableSemiNaive = true
    val result = translate(expr.expr)
    context.isDisableSemiNaive = oldDisableSemiNaive
    return result
  }

  /**
   * Dispatches on the kind of the right operand. The left operand must always be an attribute
   * variable, and it is marked used before any branch runs.
   */
  private fun translateVariableComparisonExpr(expr: RmlVariableComparisonExpr): RelExpr {
    val left = expr.left
    val right = expr.right
    if (left !is AttributeVar) {
      throw RmlParseException("Left argument of equality comparison is expected to be attribute variable")
    }
    val binOp = expr.eqOp.convert()

    manager.useDomain(left.name)
    return when (right) {
      is AttributeVar -> {
        manager.useDomain(right.name)
        // Both variables must already have a domain, bound earlier by an atomic expression or a
        // quantifier. Otherwise the comparison cannot be typed and is rejected.
        if (manager.getDomain(left.name) != null && manager.getDomain(right.name) != null) {
          // The optional operator operand is used only when it is an attribute variable; any other
          // kind yields null for both its name and its domain.
          val opDomName = (expr.relationalOp as? AttributeVar)?.name
          opDomName?.let { manager.useDomain(it) }
          RelExprComparison(
            left.name, right.name, opDomName,
            manager.getDomain(left.name), manager.getDomain(right.name), opDomName?.let { manager.getDomain(it) },
            binOp, expr.negation, context
          )
        } else {
          throw RmlParseException("Unknown domain type in equality expression $expr")
        }
      }
      is ConstValue -> {
        RelExprSingleAttribute(left.name, right.value, binOp, expr.negation, context)
      }
      is RegexpValue -> {
        if (binOp != RelExprComparison.BinOp.EQ) {
          throw RmlParseException("Only \"equals\" is supported in regexp comparison operator")
        }
        // Unlike the other branches, the negation flag is passed inverted here.
        RelExprAttributeRegexp(left.name, right.value, !expr.negation, context)
      }
      is CustomFunction -> {
        val function = translateCustomFunction(right.function)
        RelExprSingleAttribute(left.name, right.relName, function, binOp, expr.negation, context)
      }
      is CurRMLIteration -> {
        // The escaped dollar keeps "$curIteration" as a literal name rather than a string
        // template, and no function is supplied.
        RelExprSingleAttribute(left.name, "\$curIteration", null, binOp, expr.negation, context)
      }
      is Underscore -> {
        throw RmlParseException("Usage of any() expression in equality comparison is not allowed")
      }
    }

  }


  /**
   * Each quantified variable must be new in scope and have a known domain type. It is added to the
   * manager before the body is translated, so atomic expressions in the body see it already typed.
   */
  private fun translateQuantifyExpr(expr: RmlQuantifyExpr): RelExpr {
    for (quantifier in expr.quantifiers) {
      if (manager.containsDomain(quantifier.name)) {
        throw RmlParseException("Redefinition of variable ${quantifier.name} in quantify expression")
      } else if (!manager.typeManager.containsDomainType(quantifier.domainTypeName)) {
        throw RmlParseException("Domain type ${quantifier.domainTypeName} doesn't exist")
      } else {
        val domainType = manager.typeManager.getDomainType(quantifier.domainTypeName)
        manager.addDomain(quantifier.name, domainType)
      }
    }
    // Wrapping walks the quantifiers in reverse, so the first one ends up outermost. For example,
    // "exist x, y: body" becomes Quantify(x, Quantify(y, body)).
    var body = translate(expr.expression)
    val opCode = when (expr.quantifierType) {
      RmlQuantifyExpr.QuantifierType.EXIST -> 0
      RmlQuantifyExpr.QuantifierType.FORALL -> 1
    }
    for (quantifier in expr.quantifiers.reversed()) {
      // A quantified variable that was never marked used while translating the body is an error.
      if (!manager.wasDomainUsed(quantifier.name)) {
        throw RmlParseException("Variable ${quantifier.name} of quantify expression is not used in expression ${expr.expression}")
      }
      // Removing the variable closes its scope, so the same name can be quantified again later.
      manager.removeDomain(quantifier.name)
      body = RelExprQuantify(opCode, quantifier.name, manager.typeManager.getDomainType(quantifier.domainTypeName), body, context)
    }
    return body
  }

  private fun translateBinaryExpr(expr: RmlBinaryExpr): RelExprBinary {
    // Operator codes passed to RelExprBinary: OR 0, AND 1, IMPLICATE 2.
    val binOp = when (expr.binOp) {
      RmlBinaryExpr.RelationBinOp.OR -> 0
      RmlBinaryExpr.RelationBinOp.AND -> 1
      RmlBinaryExpr.RelationBinOp.IMPLICATE -> 2
    }
    // The left side is translated first, so a variable it binds is already typed when the right
    // side refers to it.
    val left = translate(expr.leftExpr)
    val right = translate(expr.rightExpr)
    return RelExprBinary(binOp, left, right, context)
  }


  private fun translateBoolToRelationExpr(expr: RmlBoolToRelationExpr): RelExprPredefinedPredicate {
    // The flag's name is used directly as the predicate name.
    return RelExprPredefinedPredicate(expr.flag.name, context)
  }

  private fun translatePredefinedPredicateExpr(expr: RmlPredefinedPredicateExpr): RelExprPredefinedPredicate {
    // Every argument must be an attribute variable. They are only marked used here and receive no
    // domain from this expression.
    val arguments = expr.arguments.map{
      if (it is AttributeVar)
        it.name
      else
        throw RmlParseException("Constant relation $expr have to take only variable arguments")
    }
    arguments.forEach { manager.useDomain(it) }
    return RelExprPredefinedPredicate(expr.predicate, arguments.toTypedArray(), context)
  }

  private fun translateAtomicExpr(expr: RmlAtomicExpr): RelExpr {
    val relationName = expr.relationName
    val relation = manager.getRelation(relationName)
    if (relation == null) {
      throw RmlParseException("Relation $relationName is not registered in input/output/temp block")
    } else {
      // zip pairs arguments with the relation's domains by position and stops at the shorter of
      // the two lists. Non-variable arguments are skipped in this loop.
      for ((arg, relationDomain) in expr.arguments.zip(relation)) {
        if (arg is AttributeVar) {
          val varName = arg.name
          manager.useDomain(varName)
          val domain = manager.getDomain(varName)
          if (domain == null) {
            // The first use binds the variable to the domain at its position, and later uses must
            // match it. For example, R(x) with R: [Node] types x as Node, after which S(x) with S:
            // [Var] is rejected.
            manager.addDomain(varName, relationDomain)
          } else if (domain != relationDomain) {
            throw RmlParseException("Actual type of $varName is ${domain.name}, but expected ${relationDomain.name} in $relationName")
          }
        }
      }
      // Argument kind flags: 0 variable, 1 constant, 2 underscore, 3 regexp
      val flags = expr.arguments.map {
        // One flag per argument, in argument order, kept parallel to the values list built below.
        when (it) {
          is AttributeVar -> 0
          is ConstValue -> 1
          is Underscore -> 2
          is RegexpValue -> 3
          is CustomFunction -> throw RmlParseException("Usage of custom function in relational expression is not allowed")
          is CurRMLIteration -> throw RmlParseException("Usage of custom function in relational expression is not allowed")
        }
      }
      // The values are in the same order as the flags, so index i of both arrays describes the
      // same argument.
      val values = expr.arguments.map { it.value() }
      return RelExprVar(relationName, values.toTypedArray(), flags.toIntArray(), context)
    }
  }
}
