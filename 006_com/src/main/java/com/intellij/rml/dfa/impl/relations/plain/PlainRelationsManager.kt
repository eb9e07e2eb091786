package com.intellij.rml.dfa.impl.relations.plain

import com.intellij.rml.dfa.impl.bdd.BddManager
import com.intellij.rml.dfa.impl.domains.Domain
import com.intellij.rml.dfa.impl.domains.DomainType
import com.intellij.rml.dfa.impl.providers.RmlProviderDescriptor
import com.intellij.rml.dfa.impl.relations.IRelation
import com.intellij.rml.dfa.impl.relations.IRelationsManager
import com.intellij.rml.dfa.impl.symtable.SymbolTable

/**
 * Makes BDD relations over one manager, numbered by one symbol table.
 */
class PlainRelationsManager internal constructor(internal val bddManager: BddManager, val symbolTable: SymbolTable) : IRelationsManager {
  constructor(descriptor: RmlProviderDescriptor, symbolTable: SymbolTable) : this(BddManager(descriptor), symbolTable)

  override fun makeEmptyRelation(types: Array<DomainType>): IRelation = PlainRelation(this, types)

  /** The relation over one domain that holds the one attribute. */
  fun makeSingleTuple(domain: Domain, attribute: Int): IRelation = PlainRelation(this, arrayOf(domain)).addTuple(intArrayOf(attribute))

  fun getBitLength(domain: Domain): Int = symbolTable.getAttributesInfo(domain.type).bitLength
}

/** The relations of the engine all stand on plain managers, whose BDD manager is internal. */
internal val IRelationsManager.bddManager: BddManager
  get() = (this as PlainRelationsManager).bddManager
