package com.intellij.rml.dfa.impl.rml.ast

import com.intellij.rml.dfa.impl.domains.DomainType

/**
 * A statement of the interpreter.
 */
abstract class Stmt(context: Context) : QueryNode(context) {
  abstract fun accept(visitor: StmtVisitor)
}

/** The relation, with columns named by domainNames, becomes the value of expr. */
class StmtRelAssign(val relName: String, val domainNames: Array<String>, val expr: RelExpr, context: Context) : Stmt(context) {
  override fun accept(visitor: StmtVisitor) {
    if (visitor.visitRelAssignStart(this)) expr.accept(visitor)
    visitor.visitRelAssignEnd(this)
  }
}

/** Sets an integer variable. */
class StmtAssign(val varName: String, val expr: Expr, context: Context) : Stmt(context) {
  override fun accept(visitor: StmtVisitor) = visitor.visitAssign(this)
}

class StmtBreakpoint(context: Context) : Stmt(context) {
  override fun accept(visitor: StmtVisitor) = visitor.visitBreakpoint(this)
}

class StmtIf(val condition: Expr, val thenStmt: Stmt, val elseStmt: Stmt?, context: Context) : Stmt(context) {
  override fun accept(visitor: StmtVisitor) {
    thenStmt.accept(visitor)
    elseStmt?.accept(visitor)
  }
}

/** Runs init, then loop until the named relations reach a fixed point. */
class StmtIncrementalize(val relationNames: List<String>, val init: Stmt, val loop: Stmt, context: Context) : Stmt(context) {
  override fun accept(visitor: StmtVisitor) {
    init.accept(visitor)
    visitor.loopsStack.addLast(relationNames.toSet())
    loop.accept(visitor)
    visitor.loopsStack.removeLast()
  }
}

class StmtList(val stmts: MutableList<Stmt>, context: Context, val name: String? = null) : Stmt(context) {
  override fun accept(visitor: StmtVisitor) {
    for (stmt in stmts) stmt.accept(visitor)
  }
}

/**
 * Prints its items: type 1 a relation by name, 2 a string, 7 a relation's number (a name and function pair), 0 a
 * relation whose columns are bound to domain names.
 */
class StmtPrint(val printTypes: List<Int>, val printValues: List<Any>, context: Context) : Stmt(context) {
  class RelationPrintBundle(val relName: String, val domainNames: Array<String>, val domainTypes: Array<DomainType>)

  override fun accept(visitor: StmtVisitor) {
    visitor.visitPrintStart(this)
    visitor.visitPrintEnd(this)
  }
}

/**
 * Walks statements and their relation expressions. loopsStack holds the relation names of the incrementalized loops
 * around the current statement.
 */
open class StmtVisitor : RelExprVisitor() {
  val loopsStack: ArrayDeque<Set<String>> = ArrayDeque()

  open fun visitRelAssignStart(stmt: StmtRelAssign): Boolean = true
  open fun visitRelAssignEnd(stmt: StmtRelAssign) {}
  open fun visitAssign(stmt: StmtAssign) {}
  open fun visitBreakpoint(stmt: StmtBreakpoint) {}
  open fun visitPrintStart(stmt: StmtPrint): Boolean = true
  open fun visitPrintEnd(stmt: StmtPrint) {}
}
