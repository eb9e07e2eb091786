package com.intellij.rml.dfa.utils

/**
 * Named option values of an analysis run; RML scripts read them as variables.
 */
class RMLOptions(private val values: Map<String, Any> = emptyMap()) {
  operator fun contains(name: String): Boolean = name in values

  operator fun get(name: String): Any? = values[name]
}
