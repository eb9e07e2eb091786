package com.intellij.rml.dfa.impl.providers

import com.intellij.rml.dfa.impl.domains.DomainTypeManager
import com.intellij.rml.dfa.impl.relations.plain.PlainRelationsManager
import com.intellij.rml.dfa.impl.repositories.MutableRelationsRepository

/**
 * The relations of one function's analysis or of the whole program, with the manager and types they are built on.
 */
class RMLInstancesProvider(
  val descriptor: RmlProviderDescriptor,
  val relationsManager: PlainRelationsManager,
  val repository: MutableRelationsRepository,
  val typeManager: DomainTypeManager,
)
