package com.intellij.rml.dfa.rml.dsl.lang

import kotlin.reflect.KClass

/**
 * A relation declared in Kotlin: its name and the classes that stand for its domain types.
 */
class RmlRelation(val name: String, val domainTypes: List<KClass<*>>) {
  override fun toString(): String = name
}
