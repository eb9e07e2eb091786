package com.intellij.rml.dfa.rml.dsl.ast

import com.intellij.rml.dfa.rml.dsl.lang.RmlRelationFunction

/**
 * A statement of an RML script.
 */
sealed class RmlStatement

/** `R(x, y) = expr`, `+=` or `-=`. */
data class RmlAssignStatement(val relationName: String, val argumentVars: List<String>, val expr: RmlRelationExpression,
                              val type: OperationType = OperationType.ASSIGN) : RmlStatement() {
  enum class OperationType { ASSIGN, UNITE, SUBTRACT }
}

/** Runs the init block, then the loop block until the named relations stop changing. */
data class RmlIncrementalizeStatement(val relationNames: List<String>, val initBlock: List<RmlStatement>, val loopBlock: List<RmlStatement>) :
  RmlStatement()

data class RmlIfStatement(val condition: RmlBooleanExpression, val trueBody: List<RmlStatement>, val falseBody: List<RmlStatement>? = null) :
  RmlStatement()

data class RmlBooleanVarAssignStatement(val varName: String, val value: Boolean) : RmlStatement()

/** Declares that the script uses the relation. */
data class RmlUseStatement(val relationName: String) : RmlStatement()

data class RmlPrintStatement(val args: List<PrintArgument>, val end: String? = null) : RmlStatement() {
  sealed class PrintArgument {
    data class RelationArgument(val name: String) : PrintArgument()
    data class RelationCustomFunArgument(val relName: String, val function: RmlRelationFunction) : PrintArgument()
    data class StringArgument(val value: String) : PrintArgument()
  }
}

object RmlBreakpointStatement : RmlStatement()

/**
 * The blocks of relations an RML script declares.
 */
enum class RmlDeclarationType {
  Input,
  Output,
  Temp,
  /** Relations that are read as inputs and whose new tuples are collected apart. */
  Summary;

  companion object {
    val summaryTypes: List<RmlDeclarationType> = listOf(Summary)
  }
}
