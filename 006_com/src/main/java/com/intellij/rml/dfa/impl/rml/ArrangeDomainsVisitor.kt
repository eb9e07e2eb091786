package com.intellij.rml.dfa.impl.rml

import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.impl.domains.Domain
import com.intellij.rml.dfa.impl.rml.ast.StmtRelAssign
import com.intellij.rml.dfa.impl.rml.ast.StmtVisitor
import com.intellij.rml.dfa.impl.ui.ThreadCallback

/**
 * Chooses the domains of each assignment: starting from the first valid arrangement of every domain type, each type
 * in turn takes its cheapest arrangement while the other types keep theirs.
 */
internal class ArrangeDomainsVisitor(private val pool: BruteForceDomainsPool, private val threadCallback: ThreadCallback) : StmtVisitor() {
  override fun visitRelAssignStart(stmt: StmtRelAssign): Boolean {
    val types = pool.relationsDomainTypes[stmt.relName] ?: throw DfaInternalException("Relation ${stmt.relName} is not declared")
    val (places, outerPlaces) = pool.collectDomainPlaces(stmt, types)
    val candidates = places.keySet().associateWith { pool.getArrangements(it, places[it].toList(), outerPlaces.getValue(it)) }
    val chosen = HashMap<DomainPlace, Domain>()
    for ((type, arrangements) in candidates) {
      chosen += arrangements.firstOrNull() ?: throw DfaInternalException("Not enough domains of type ${type.name}")
    }
    var tried = 0
    for (arrangements in candidates.values) {
      var best = arrangements.first()
      var bestCost = Int.MAX_VALUE
      for (arrangement in arrangements) {
        tried++
        val cost = pool.getArrangementCost(stmt, arrangement, chosen, loopsStack.toList(), threadCallback)
        if (cost < bestCost) {
          best = arrangement
          bestCost = cost
        }
      }
      chosen += best
    }
    pool.profiler.statementArranged(tried)
    pool.domainsMap += chosen
    // The expression's places were arranged with the statement.
    return false
  }
}
