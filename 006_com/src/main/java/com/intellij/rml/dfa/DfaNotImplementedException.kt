package com.intellij.rml.dfa

/**
 * An IR construct that the engine does not handle.
 */
class DfaNotImplementedException(message: String) : RuntimeException(message)
