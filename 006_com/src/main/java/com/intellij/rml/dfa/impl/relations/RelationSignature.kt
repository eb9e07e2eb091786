package com.intellij.rml.dfa.impl.relations

import com.intellij.rml.dfa.impl.domains.DomainType

/**
 * A declared relation: its name and the types of its columns.
 */
class RelationSignature(val name: String, val types: Array<DomainType>) {
  override fun toString(): String = "$name(${types.joinToString()})"

  companion object {
    @JvmField
    val EMPTY_ARRAY: Array<RelationSignature> = arrayOf()
  }
}
