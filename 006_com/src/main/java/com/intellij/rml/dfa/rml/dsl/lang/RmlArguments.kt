package com.intellij.rml.dfa.rml.dsl.lang

/**
 * An argument of a relation in an RML expression.
 */
sealed class RmlArgument {
  /** The text the interpreter keeps for the argument. */
  abstract fun value(): String
}

/** A variable bound to the column. */
data class AttributeVar(val name: String) : RmlArgument() {
  override fun value(): String = name
}

/** A fixed attribute. */
data class ConstValue(val value: String) : RmlArgument() {
  override fun value(): String = value
}

/** The attributes matching a regular expression. */
data class RegexpValue(val value: String) : RmlArgument() {
  override fun value(): String = value
}

/** A number computed from a relation. */
data class CustomFunction(val relName: String, val function: RmlRelationFunction) : RmlArgument() {
  override fun value(): String = relName
}

/** The number of the current iteration of an incrementalized loop. */
object CurRMLIteration : RmlArgument() {
  override fun value(): String = "\$curIteration"
}

/** Any attribute: `_`. */
object Underscore : RmlArgument() {
  override fun value(): String = "_"
}

/** A number computed from a relation's contents. */
sealed class RmlRelationFunction

object RmlRelNumOfTuples : RmlRelationFunction()

object RmlRelNumOfBddNodes : RmlRelationFunction()

/** The sum of the values of one column. */
data class RmlRelSum(val domainIndex: Int) : RmlRelationFunction()
