package com.intellij.rml.dfa.attributes

/**
 * A named value of a domain: a variable, a location, a function, a constant.
 */
data class Attribute(val key: String) : Comparable<Attribute> {
  override fun compareTo(other: Attribute): Int = key.compareTo(other.key)

  override fun toString(): String = key
}
