package com.intellij.rml.dfa.impl.domains

import com.intellij.rml.dfa.DfaInternalException

/**
 * A kind of attribute (variables, locations, integers...) with a fixed number of bits and a fixed number of domains.
 * The special last domain lies after the domains of every type.
 */
class DomainType internal constructor(
  val name: String,
  val bitLength: Int,
  val isIntegerType: Boolean = false,
  val isContextType: Boolean = false,
) {
  private val allDomains = ArrayList<Domain>()

  lateinit var specialLastDomain: Domain
    internal set

  val domainsCount: Int
    get() = allDomains.size

  internal fun addDomain(firstVar: Int): Domain = Domain(this, allDomains.size, firstVar).also { allDomains += it }

  fun getDomain(order: Int): Domain {
    if (order !in allDomains.indices) throw DfaInternalException("Domain type $name has no domain $order")
    return allDomains[order]
  }

  fun getDomainOrder(domain: Domain): Int = domain.order

  override fun toString(): String = name

  companion object {
    /**
     * The k-th occurrence of a type gets the type's k-th domain: (V, V, H) gives V0, V1, H0.
     */
    @JvmStatic
    fun getCorrespondingDomains(types: Array<DomainType>): Array<Domain> {
      val seen = HashMap<DomainType, Int>()
      return Array(types.size) {
        val order = seen.merge(types[it], 1, Int::plus)!! - 1
        types[it].getDomain(order)
      }
    }
  }
}
