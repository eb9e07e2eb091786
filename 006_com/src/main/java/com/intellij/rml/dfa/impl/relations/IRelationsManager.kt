package com.intellij.rml.dfa.impl.relations

import com.intellij.rml.dfa.impl.domains.DomainType

/**
 * Makes relations that share one BDD manager.
 */
interface IRelationsManager {
  fun makeEmptyRelation(types: Array<DomainType>): IRelation
}
