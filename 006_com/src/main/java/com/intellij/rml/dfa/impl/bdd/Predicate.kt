package com.intellij.rml.dfa.impl.bdd

/**
 * A boolean condition over BDD variables, as a decision diagram turned into nested branches.
 */
sealed class Predicate {
  object True : Predicate() {
    override fun toString(): String = "true"
  }

  object False : Predicate() {
    override fun toString(): String = "false"
  }

  /** If variable is set then [high] else [low]. */
  data class Branch(val variable: Int, val low: Predicate, val high: Predicate) : Predicate() {
    override fun toString(): String = "(v$variable ? $high : $low)"
  }
}
