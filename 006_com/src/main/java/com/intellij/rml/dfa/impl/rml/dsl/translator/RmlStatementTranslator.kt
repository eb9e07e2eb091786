/*
 * Converts parsed RML DSL statements into executable AST statements, picking the conversion by
 * statement kind in translate. For relation assignments, the argument variables are registered as
 * domains in the shared VariablesManager while the right-hand side is translated, then checked and
 * removed. Nested blocks go through RmlStatementBlockTranslator, which is handed this translator
 * so that block contents come back into translate. Union and subtraction assignments become a
 * plain assignment of a binary expression over the relation's current value.
 */
package com.intellij.rml.dfa.impl.rml.dsl.translator

import com.intellij.rml.dfa.RmlParseException
import com.intellij.rml.dfa.impl.rml.ast.Context
import com.intellij.rml.dfa.impl.rml.ast.Expr
import com.intellij.rml.dfa.impl.rml.ast.ExprConst
import com.intellij.rml.dfa.impl.rml.ast.RelExpr
import com.intellij.rml.dfa.impl.rml.ast.RelExprBinary
import com.intellij.rml.dfa.impl.rml.ast.RelExprVar
import com.intellij.rml.dfa.impl.rml.ast.Stmt
import com.intellij.rml.dfa.impl.rml.ast.StmtAssign
import com.intellij.rml.dfa.impl.rml.ast.StmtBreakpoint
import com.intellij.rml.dfa.impl.rml.ast.StmtIf
import com.intellij.rml.dfa.impl.rml.ast.StmtIncrementalize
import com.intellij.rml.dfa.impl.rml.ast.StmtList
import com.intellij.rml.dfa.impl.rml.ast.StmtPrint
import com.intellij.rml.dfa.impl.rml.ast.StmtRelAssign
import com.intellij.rml.dfa.impl.scripts.VariablesManager
import com.intellij.rml.dfa.rml.dsl.ast.RmlAssignStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlBooleanVarAssignStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlBreakpointStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlIfStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlIncrementalizeStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlPrintStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlUseStatement
import com.intellij.rml.dfa.utils.toInt

class RmlStatementTranslator(private val context: Context, private val manager: VariablesManager) {

  private val exprTranslator = RmlRelationExpressionTranslator(context, manager)
  private val stmtBlockTranslator = RmlStatementBlockTranslator(context, manager, this)
  private val boolExprTranslator = RmlBooleanExpressionTranslator(context, manager)

  /**
   * Throws RmlParseException for an unregistered relation, an assignment to an input relation, an
   * argument variable that is already a domain, or an argument variable the expression never uses.
   */
  fun translate(statement: RmlStatement): Stmt = when (statement) {
    is RmlAssignStatement -> {
      val relName = statement.relationName
      val argVars = statement.argumentVars.toTypedArray()

      val relArgTypes = manager.getRelation(relName)
                          ?: throw RmlParseException("Relation $relName is not registered in input/output/temp block")

      if(manager.isInputRelation(relName)) throw RmlParseException("Cannot reassign input relation $relName")

      // Each variable takes the domain type at its position in the relation signature. Registering
      // them before translating the expression lets the expression resolve them, and a name
      // already in scope is rejected rather than shadowed.
      statement.argumentVars.forEachIndexed { rank, variable ->
        if (manager.containsDomain(variable))
          throw RmlParseException("In $relName variable $variable is already defined")
        manager.addDomain(variable, relArgTypes[rank])
      }

      val expr = exprTranslator.translate(statement.expr)

      // Every argument variable must be referenced by the expression. Removing it afterwards keeps
      // it out of scope for later statements.
      statement.argumentVars.forEach {
        if(!manager.wasDomainUsed(it))
          throw RmlParseException("Variable $it of $relName is not used")
        manager.removeDomain(it)
      }

      // binary operation codes: 0 for union, 3 for subtraction
      when (statement.type) {
        RmlAssignStatement.OperationType.ASSIGN -> StmtRelAssign(relName, argVars, expr, context)
        // For example, R(x) += E becomes R(x) = R(x) op0 E, and R(x) -= E uses op3.
        RmlAssignStatement.OperationType.UNITE -> makeAssignmentStmt(relName, argVars, expr, 0)
        RmlAssignStatement.OperationType.SUBTRACT -> makeAssignmentStmt(relName, argVars, expr, 3)
      }
    }
    is RmlIncrementalizeStatement -> {
      val initStmt = stmtBlockTranslator.translate(statement.initBlock, name = "Init")
      val loopStmt = stmtBlockTranslator.translate(statement.loopBlock, name = "Loop")
      StmtIncrementalize(statement.relationNames, initStmt, loopStmt, context)
    }
    is RmlIfStatement -> {
      val thenBodyStmt = stmtBlockTranslator.translate(statement.trueBody)
      val elseBodyStmt = statement.falseBody?.let { stmtBlockTranslator.translate(it) }
      val conditionExpr = boolExprTranslator.translate(statement.condition)
      StmtIf(conditionExpr, thenBodyStmt, elseBodyStmt, context)
    }
    is RmlBooleanVarAssignStatement -> StmtAssign(statement.varName, ExprConst(statement.value.toInt(), context), context)
    is RmlUseStatement -> {
      val relName = statement.relationName
      // Only checks that the relation is registered, and yields an empty named statement list, so
      // it does nothing at run time.
      manager.getRelation(relName) ?: throw RmlParseException("Relation $relName is not registered in input/output/temp block")
      StmtList(mutableListOf(), context, name = "Use $relName")
    }
    is RmlPrintStatement -> {
      // print type codes: 1 for a relation, 2 for a string, 7 for a relation with a custom function
      val types = statement.args.map {
        when(it) {
          is RmlPrintStatement.PrintArgument.RelationArgument -> 1
          is RmlPrintStatement.PrintArgument.RelationCustomFunArgument -> 7
          is RmlPrintStatement.PrintArgument.StringArgument -> 2
        }
      }.toMutableList()

      // Built in the same order as types, so index i of both lists describes the same argument. A
      // custom-function argument becomes a pair of the relation name and its translated function.
      val objects = statement.args.map {
        when(it) {
          is RmlPrintStatement.PrintArgument.RelationArgument -> it.name
          is RmlPrintStatement.PrintArgument.RelationCustomFunArgument -> it.relName to translateCustomFunction(it.function)
          is RmlPrintStatement.PrintArgument.StringArgument -> it.value
        }
      }.toMutableList()

      // The optional end text is appended as one more string argument, with code 2, so types and
      // objects stay the same length.
      statement.end?.let {
        types.add(2)
        objects.add(it)
      }

      StmtPrint(types, objects, context)
    }
    is RmlBreakpointStatement -> StmtBreakpoint(context)
  }

  /**
   * The left operand reads the relation's current value over the same argument variables, so the
   * result combines the old contents with expr.
   */
  private fun makeAssignmentStmt(relName: String, argVars: Array<String>, expr: RelExpr, operation: Int) : StmtRelAssign {
    val firstArg = RelExprVar(relName, argVars, context)
    val relExprBinary = RelExprBinary(operation, firstArg, expr, context)
    return StmtRelAssign(relName, argVars, relExprBinary, context)
  }
}
