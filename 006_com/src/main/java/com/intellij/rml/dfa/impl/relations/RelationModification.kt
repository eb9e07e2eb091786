package com.intellij.rml.dfa.impl.relations

import com.intellij.rml.dfa.impl.domains.DomainTypeManager
import com.intellij.rml.dfa.rml.dsl.lang.RelationModification

/**
 * Applies a declared modification to a loaded input relation.
 */
fun IRelation.modify(modification: RelationModification, typeManager: DomainTypeManager): IRelation = when (modification) {
  is RelationModification.AddDomain -> {
    // The new column is unconstrained: every tuple is kept with each value of the added domain.
    val type = typeManager.getDomainType(modification.domainTypeName)
    val domain = generateSequence(0) { it + 1 }.map { type.getDomain(it) }.first { it !in domains }
    extendDomains(domains + domain)
  }
}
