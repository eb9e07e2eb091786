package com.intellij.rml.dfa.analyzes.input

/**
 * The domain type of statements and conditions at which the analysis reports.
 */
class O

/** The domain type of variables. */
class V
