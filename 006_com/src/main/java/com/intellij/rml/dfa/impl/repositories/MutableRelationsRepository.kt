package com.intellij.rml.dfa.impl.repositories

import com.intellij.rml.dfa.impl.relations.IRelation

/**
 * The relations of an analysis by name; a script run reads its inputs here and stores its outputs here.
 */
class MutableRelationsRepository {
  private val relations = LinkedHashMap<String, IRelation>()

  fun containsRelation(name: String): Boolean = name in relations

  fun getRelation(name: String): IRelation = relations[name] ?: throw NoSuchElementException("No relation $name")

  fun addRelation(name: String, relation: IRelation) {
    relations[name] = relation
  }
}
