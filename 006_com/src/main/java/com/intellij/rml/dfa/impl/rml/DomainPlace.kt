/*
 * Identifies a domain name by the AST node that introduces it.
 */
package com.intellij.rml.dfa.impl.rml

data class DomainPlace(val astNodeId: Int, val name: String)
