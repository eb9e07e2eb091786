package com.intellij.rml.dfa.impl.symtable

import com.intellij.rml.dfa.impl.domains.DomainType
import com.intellij.rml.dfa.impl.relations.IRelation

/**
 * A symbol table whose numbering derives from another one: relations move into it through attribute maps.
 */
interface SymbolTableWithDependencies : SymbolTable {
  /**
   * Pairs (number in sourceTable, number here) of the type, or null when the numbering is the same.
   */
  fun getAttributesMap(sourceTable: SymbolTable, domainType: DomainType): IRelation?
}
