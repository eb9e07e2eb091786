package com.intellij.rml.dfa

/**
 * An RML program that is not well formed: unknown relations, domain mismatches, misused variables.
 */
class RmlParseException(message: String) : Exception(message)
