/*
 * Records which variable is bound to which relation column in each statement, so that domain
 * choice can give a variable the domain its column already holds. The collector walks statements
 * as a StmtVisitor. Each assignment resets the shared buffers, gathers its target columns and the
 * variable-bound columns it reads, and then files them per target column and per quantifier. Print
 * statements are filed at once from their own columns. The getters are meant for after the walk;
 * for a node it never reached, getValue throws.
 */
package com.intellij.rml.dfa.impl.rml

import com.intellij.rml.dfa.impl.domains.Domain
import com.intellij.rml.dfa.impl.rml.ast.RelExprQuantify
import com.intellij.rml.dfa.impl.rml.ast.RelExprVar
import com.intellij.rml.dfa.impl.rml.ast.StmtPrint
import com.intellij.rml.dfa.impl.rml.ast.StmtRelAssign
import com.intellij.rml.dfa.impl.rml.ast.StmtVisitor
import com.intellij.rml.dfa.impl.scripts.RuntimeVariablesManager

/**
 * A wish that the variable domainName get the domain that a relation holds in the column at index, so that the
 * column needs no renaming.
 */
class DomainConstraint(val domainName: String, val relationName: String, val index: Int) {
  /**
   * The domain is read from the relation's runtime domains, so the result depends on the domains
   * the relation holds at the time of the call.
   */
  fun getDomain(variablesManager: RuntimeVariablesManager): Domain = variablesManager.getRelationDomains(relationName)[index]
}

/**
 * Collects the constraints of every statement: each column of a relation read or assigned, bound to a variable. A
 * place is given the constraints of its statement on its own domain type, since those compete for its domains.
 */
class DomainConstraintCollector(private val manager: RuntimeVariablesManager) : StmtVisitor() {
  private val assignConstraints = HashMap<StmtRelAssign, List<List<DomainConstraint>>>()
  private val printConstraints = HashMap<StmtPrint.RelationPrintBundle, List<List<DomainConstraint>>>()
  private val quantifyConstraints = HashMap<RelExprQuantify, List<DomainConstraint>>()
  /**
   * These buffers hold the constraints and quantifiers of the assignment being walked. The start
   * of each assignment clears them.
   */
  private val current = ArrayList<DomainConstraint>()
  private val quantifiers = ArrayList<RelExprQuantify>()

  fun getAssignConstraints(stmt: StmtRelAssign): List<List<DomainConstraint>> = assignConstraints.getValue(stmt)

  fun getPrintConstraints(bundle: StmtPrint.RelationPrintBundle): List<List<DomainConstraint>> = printConstraints.getValue(bundle)

  fun getQuantifyConstraints(expr: RelExprQuantify): List<DomainConstraint> = quantifyConstraints.getValue(expr)

  /**
   * Example: for R(a,b) of types (V,H) whose expression reads S(a) of type V, index 0 gets R[0]
   * and S[0], and index 1 gets only R[1].
   */
  private fun sameType(constraints: List<DomainConstraint>, relationName: String, index: Int): List<DomainConstraint> {
    val type = manager.getRelationDomainTypes(relationName)[index]
    return constraints.filter { manager.getRelationDomainTypes(it.relationName)[it.index] == type }
  }

  override fun visitRelAssignStart(stmt: StmtRelAssign): Boolean {
    current.clear()
    quantifiers.clear()
    // Each target column adds its own constraint, so every list filed for the target includes that
    // column.
    stmt.domainNames.forEachIndexed { index, name -> current += DomainConstraint(name, stmt.relName, index) }
    return true
  }

  override fun visitVar(expr: RelExprVar) {
    for (i in expr.values.indices) {
      // Fixed arguments have no domain name and add nothing.
      expr.getDomainName(i)?.let { current += DomainConstraint(it, expr.relName, i) }
    }
  }

  override fun visitQuantifyStart(expr: RelExprQuantify): Boolean {
    quantifiers += expr
    return true
  }

  override fun visitRelAssignEnd(stmt: StmtRelAssign) {
    val constraints = current.toList()
    // One list is filed per target column, in column order.
    assignConstraints[stmt] = stmt.domainNames.indices.map { sameType(constraints, stmt.relName, it) }
    for (quantifier in quantifiers) {
      // A quantifier gets every constraint of the assignment whose type matches its own domain
      // type, not split by column.
      quantifyConstraints[quantifier] = constraints.filter { manager.getRelationDomainTypes(it.relationName)[it.index] == quantifier.domainType }
    }
  }

  override fun visitPrintStart(stmt: StmtPrint): Boolean {
    for (i in stmt.printTypes.indices) {
      // Only type 0 items carry a relation bundle. Their constraints come from the bundle's own
      // columns alone.
      if (stmt.printTypes[i] != 0) continue
      val bundle = stmt.printValues[i] as StmtPrint.RelationPrintBundle
      val constraints = bundle.domainNames.mapIndexed { index, name -> DomainConstraint(name, bundle.relName, index) }
      printConstraints[bundle] = bundle.domainNames.indices.map { sameType(constraints, bundle.relName, it) }
    }
    return true
  }
}
