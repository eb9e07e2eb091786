package com.intellij.rml.dfa.impl.symtable

import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.domains.DomainType

/**
 * Numbers the attributes of each domain type; a relation stores the numbers.
 */
interface SymbolTable {
  fun getAttributesInfo(type: DomainType): AttributesInfo

  /** The attribute with the given number, or null. */
  fun getAttribute(type: DomainType, index: Int): Attribute?

  fun getAttributeIntOrNull(type: DomainType, key: String): Int?
}

/**
 * How many attributes a type has, and how many bits each of its domains uses.
 */
data class AttributesInfo(val numOfAttributes: Int, val bitLength: Int)
