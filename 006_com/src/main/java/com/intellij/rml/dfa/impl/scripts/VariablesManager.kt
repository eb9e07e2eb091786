package com.intellij.rml.dfa.impl.scripts

import com.intellij.rml.dfa.impl.domains.DomainType
import com.intellij.rml.dfa.impl.domains.DomainTypeManager
import com.intellij.rml.dfa.impl.relations.RelationSignature
import com.intellij.rml.dfa.rml.dsl.ast.RmlDeclarationType
import com.intellij.rml.dfa.rml.dsl.lang.RelationModification

/**
 * The static declarations of a script (relations, variables, options) and, while it is translated, the attribute
 * variables in scope with their domain types and whether they were used.
 */
class VariablesManager(val typeManager: DomainTypeManager) {
  private val relations = LinkedHashMap<String, Pair<RmlDeclarationType, RelationSignature>>()
  private val modifications = HashMap<String, List<RelationModification>>()
  private val variables = LinkedHashMap<String, Any?>()
  private val options = HashSet<String>()
  private val domains = HashMap<String, DomainType>()
  private val usedDomains = HashSet<String>()

  fun declareRelation(type: RmlDeclarationType, name: String, types: Array<DomainType>,
                      inputModifications: List<RelationModification> = emptyList()) {
    relations[name] = type to RelationSignature(name, types)
    modifications[name] = inputModifications
  }

  /** A variable; an option takes its value from the run's options, else from the default. */
  fun declareVariable(name: String, isOption: Boolean = false, defaultValue: Any? = null) {
    variables[name] = defaultValue
    if (isOption) options += name
  }

  fun getRelations(type: RmlDeclarationType): Array<RelationSignature> =
    relations.values.filter { it.first == type }.map { it.second }.toTypedArray()

  /** The column types of a declared relation, or null. */
  fun getRelation(name: String): Array<DomainType>? = relations[name]?.second?.types

  fun isInputRelation(name: String): Boolean = relations[name]?.first == RmlDeclarationType.Input

  fun getInputRelationModifications(name: String): List<RelationModification> = modifications[name].orEmpty()

  fun getVariables(): Collection<String> = variables.keys

  fun isOption(name: String): Boolean = name in options

  fun getDefaultOptionValue(name: String): Any? = variables[name]

  fun addDomain(name: String, type: DomainType) {
    domains[name] = type
  }

  fun getDomain(name: String): DomainType? = domains[name]

  fun containsDomain(name: String): Boolean = name in domains

  fun useDomain(name: String) {
    usedDomains += name
  }

  fun wasDomainUsed(name: String): Boolean = name in usedDomains

  /** Ends the variable's scope, with its used mark. */
  fun removeDomain(name: String) {
    domains.remove(name)
    usedDomains.remove(name)
  }
}
