package com.intellij.rml.dfa.impl.symtable

import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.domains.DomainType

/**
 * A symbol table that grows: each new attribute of a type gets the next number. Integer types number their values
 * themselves and hold no attributes.
 */
open class MutableSymbolTable(private val name: String = "symbols") : SymbolTable {
  private val attributes = HashMap<DomainType, MutableList<Attribute>>()
  private val indices = HashMap<DomainType, MutableMap<String, Int>>()
  private val origins = HashMap<Attribute, String>()

  /**
   * Returns the attribute's number, adding it when new, or -1 for no attribute; reason and source tell where it came
   * from.
   */
  fun addAttribute(attribute: Attribute?, type: DomainType, reason: String, source: String): Int {
    if (attribute == null) return -1
    if (type.isIntegerType) return attribute.key.toInt()
    val typeIndices = indices.getOrPut(type) { HashMap() }
    typeIndices[attribute.key]?.let { return it }
    val list = attributes.getOrPut(type) { ArrayList() }
    if (list.size >= (1L shl type.bitLength)) throw DfaInternalException("Domain type ${type.name} is full")
    list += attribute
    typeIndices[attribute.key] = list.size - 1
    origins.putIfAbsent(attribute, "$reason $source")
    return list.size - 1
  }

  fun addAttribute(attribute: Attribute, type: DomainType): Int = addAttribute(attribute, type, "Added", "")

  override fun getAttributesInfo(type: DomainType): AttributesInfo =
    AttributesInfo(if (type.isIntegerType) (1 shl type.bitLength) else attributes[type]?.size ?: 0, type.bitLength)

  override fun getAttribute(type: DomainType, index: Int): Attribute? =
    if (type.isIntegerType) Attribute(index.toString()) else attributes[type]?.getOrNull(index)

  override fun getAttributeIntOrNull(type: DomainType, key: String): Int? =
    if (type.isIntegerType) key.toIntOrNull() else indices[type]?.get(key)

  override fun toString(): String = name
}
