package com.intellij.rml.dfa.impl

/**
 * The BDD store of a manager outgrew its limits.
 */
class DfaMemoryOverflowException(val managerName: String, val usedBytes: Long) :
  RuntimeException("BDD memory overflow in $managerName ($usedBytes bytes used)")
