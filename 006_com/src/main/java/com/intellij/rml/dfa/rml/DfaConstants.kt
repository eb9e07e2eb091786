package com.intellij.rml.dfa.rml

import com.intellij.rml.dfa.attributes.Attribute

object DfaConstants {
  /** The record type every record extends; stubs of unknown functions return it. */
  val universalType: Attribute = Attribute("\$Universal")
}
