package com.intellij.rml.dfa

/**
 * An inconsistency inside the engine; the optional source names the manager or stage that found it.
 */
class DfaInternalException(message: String? = null) : RuntimeException(message) {
  constructor(source: String, message: String) : this("$source: $message")
}
