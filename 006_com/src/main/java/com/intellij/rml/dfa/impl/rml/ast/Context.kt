package com.intellij.rml.dfa.impl.rml.ast

/**
 * State shared by the nodes of one translated script: node numbering and the semi-naive switch in force while a node
 * is made.
 */
class Context {
  var isDisableSemiNaive: Boolean = false

  private var nextNodeId = 0

  fun newAstNodeId(): Int = nextNodeId++
}

/**
 * A node of the interpreter's AST, numbered within its context.
 */
abstract class QueryNode(val context: Context) {
  val astNodeId: Int = context.newAstNodeId()
}
