/*
 * Translates each statement of a block through the shared statement translator, in block order.
 * The results are wrapped in one StmtList with the shared context and the given name.
 */
package com.intellij.rml.dfa.impl.rml.dsl.translator

import com.intellij.rml.dfa.impl.rml.ast.Context
import com.intellij.rml.dfa.impl.rml.ast.Stmt
import com.intellij.rml.dfa.impl.rml.ast.StmtList
import com.intellij.rml.dfa.impl.scripts.VariablesManager
import com.intellij.rml.dfa.rml.dsl.ast.RmlStatement

/**
 * Translates a block of statements, in order, into one statement list.
 */
class RmlStatementBlockTranslator(
  private val context: Context,
  private val manager: VariablesManager,
  private val statementTranslator: RmlStatementTranslator,
) {
  /**
   * The results are collected into a mutable list because StmtList takes a MutableList.
   */
  fun translate(block: List<RmlStatement>, name: String? = null): StmtList =
    StmtList(block.mapTo(mutableListOf<Stmt>()) { statementTranslator.translate(it) }, context, name)
}
