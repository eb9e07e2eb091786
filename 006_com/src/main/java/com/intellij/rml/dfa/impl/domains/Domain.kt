package com.intellij.rml.dfa.impl.domains

import java.io.DataInput
import java.io.DataOutput

/**
 * One column slot of a domain type: the order-th run of BDD variables reserved for that type. Domains compare by
 * their first variable.
 */
class Domain internal constructor(val type: DomainType, val order: Int, val firstVar: Int) : Comparable<Domain> {
  override fun compareTo(other: Domain): Int = firstVar.compareTo(other.firstVar)

  fun save(stream: DataOutput) {
    stream.writeUTF(type.name)
    stream.writeInt(order)
  }

  override fun toString(): String = "${type.name}$order"

  companion object {
    fun load(typeManager: DomainTypeManager, stream: DataInput): Domain {
      val type = typeManager.getDomainType(stream.readUTF())
      val order = stream.readInt()
      return if (order == -1) type.specialLastDomain else type.getDomain(order)
    }
  }
}
