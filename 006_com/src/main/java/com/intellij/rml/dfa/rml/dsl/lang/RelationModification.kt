package com.intellij.rml.dfa.rml.dsl.lang

/**
 * A change that a declaration makes to an input relation when it is loaded.
 */
sealed class RelationModification {
  /** Adds an unconstrained column of the named domain type. */
  data class AddDomain(val domainTypeName: String) : RelationModification()
}
