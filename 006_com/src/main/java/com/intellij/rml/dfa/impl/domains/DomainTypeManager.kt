package com.intellij.rml.dfa.impl.domains

import com.intellij.rml.dfa.DfaInternalException

/**
 * Creates the domain types of an analysis and lays their domains out over the BDD variables: ordinary domains from
 * variable 0 upwards, the special last domains from the top variable downwards.
 */
class DomainTypeManager {
  private val types = LinkedHashMap<String, DomainType>()
  private var nextVar = 0
  private var topVar = MAX_VARIABLES

  fun createDomainType(name: String, bitLength: Int, domainsCount: Int,
                       isIntegerType: Boolean = false, isContextType: Boolean = false): DomainType {
    if (name in types) throw DfaInternalException("Domain type $name already exists")
    if (nextVar + bitLength * domainsCount > topVar - bitLength) throw DfaInternalException("No BDD variables left for $name")
    val type = DomainType(name, bitLength, isIntegerType = isIntegerType, isContextType = isContextType)
    repeat(domainsCount) {
      type.addDomain(nextVar)
      nextVar += bitLength
    }
    topVar -= bitLength
    type.specialLastDomain = Domain(type, -1, topVar)
    types[name] = type
    return type
  }

  fun containsDomainType(name: String): Boolean = name in types

  fun getDomainType(name: String): DomainType = types[name] ?: throw DfaInternalException("Domain type $name doesn't exist")

  val domainTypes: Collection<DomainType>
    get() = types.values

  private companion object {
    const val MAX_VARIABLES = 4096
  }
}
