package com.intellij.rml.dfa.ir

/**
 * A place in the analysed source: file and line. Generated code that has no place of its own uses a stub location
 * (a negative line).
 */
data class IrLocation(val file: String, val line: Int) {
  fun isStub(): Boolean = line < 0

  override fun toString(): String = "$file:$line"
}

/**
 * Anything of the IR that has a location: statements, conditions, declarations.
 */
interface IrLocationOwner {
  val location: IrLocation
}
