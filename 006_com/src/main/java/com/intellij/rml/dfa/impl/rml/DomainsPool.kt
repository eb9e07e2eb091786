package com.intellij.rml.dfa.impl.rml

import com.intellij.rml.dfa.impl.domains.Domain
import com.intellij.rml.dfa.impl.rml.ast.QueryNode

/**
 * The domains chosen for the variables of each statement and quantifier of a script.
 */
interface DomainsPool {
  fun getDomain(node: QueryNode, name: String): Domain
}

/**
 * Counts the work of a domain arrangement.
 */
class DomainPoolProfiler {
  var statements: Int = 0
    private set
  var arrangementsTried: Long = 0
    private set

  fun statementArranged(arrangements: Int) {
    statements++
    arrangementsTried += arrangements
  }
}
