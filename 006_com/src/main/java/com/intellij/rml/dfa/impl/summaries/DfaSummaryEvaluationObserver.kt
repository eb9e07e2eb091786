package com.intellij.rml.dfa.impl.summaries

import com.intellij.rml.dfa.DfaEvaluationStatus
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.DfaEvaluationEvent
import com.intellij.rml.dfa.impl.DfaFunctionEvaluationBaseEvent
import com.intellij.rml.dfa.impl.DfaFunctionEvaluationEvent
import com.intellij.rml.dfa.impl.providers.RMLInstancesProvider
import com.intellij.rml.dfa.impl.providers.RmlProviderDescriptor
import com.intellij.rml.dfa.impl.rml.profiler.tree.IProfileNode
import com.intellij.rml.dfa.impl.ui.Messages

/**
 * Told about the course of a summary evaluation.
 */
interface DfaSummaryEvaluationObserver {
  fun start(event: DfaEvaluationEvent) {}

  fun functionAnalysisStarted(event: DfaFunctionEvaluationBaseEvent) {}

  fun functionAnalysisFinished(event: DfaFunctionEvaluationEvent, startTime: Long) {}

  /** storageSize is the size of the stored summaries, when known. */
  fun afterAllPasses(globalProvider: RMLInstancesProvider, startTime: Long, storageSize: Long?) {}

  fun finish(status: DfaEvaluationStatus, profilerTree: IProfileNode?) {}
}

/**
 * Evaluates the summaries of a program's functions; its tasks are the functions.
 */
class SummaryEvaluator {
  class FunctionAnalysisTask(val function: Attribute)

  fun localize(key: String, vararg params: Any): String = Messages.getString(key, *params)
}

/** What one function's first pass produced: the providers of its summaries. */
class FunctionAnalysisResult(val function: Attribute, private val providers: List<RmlProviderDescriptor>) {
  fun summaryProviders(): Iterable<RmlProviderDescriptor> = providers
}

/** A function as the progress bar names it. */
internal fun nameForUI(function: Attribute): String = function.key
