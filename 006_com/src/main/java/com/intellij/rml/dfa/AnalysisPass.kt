package com.intellij.rml.dfa

/** The passes of an analysis: Pass1 analyses each function, later passes propagate the results. */
enum class AnalysisPass { Pass1, Pass2 }

/** How an analysis run ended. */
enum class DfaEvaluationStatus { Success, Cancelled, MemoryOverflow, Failed }
