package com.intellij.rml.dfa.impl.providers

/**
 * Names the provider of RML instances (a function's summary, the global state) that owns a BDD manager.
 */
data class RmlProviderDescriptor(val name: String) {
  override fun toString(): String = name
}
