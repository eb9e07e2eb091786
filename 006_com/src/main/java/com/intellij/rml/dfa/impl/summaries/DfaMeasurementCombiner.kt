/*
 * Forwards each summary-evaluation callback to one measurement object per kind the runner
 * requests, then gives those objects to the runner as metric providers when evaluation ends. The
 * list is built once at construction, in the runner's order, and every callback walks it in that
 * same order. finish must be the last call, because it closes the measurements and the runner.
 */
package com.intellij.rml.dfa.impl.summaries

import com.intellij.rml.dfa.DfaEvaluationStatus
import com.intellij.rml.dfa.impl.DfaEvaluationEvent
import com.intellij.rml.dfa.impl.DfaFunctionEvaluationBaseEvent
import com.intellij.rml.dfa.impl.DfaFunctionEvaluationEvent
import com.intellij.rml.dfa.impl.providers.RMLInstancesProvider
import com.intellij.rml.dfa.impl.rml.profiler.tree.IProfileNode
import com.intellij.rml.dfa.utils.measurements.DfaMeasurementKind
import com.intellij.rml.dfa.utils.measurements.DfaMeasurementRunner

class DfaMeasurementCombiner(private val runner: DfaMeasurementRunner) : DfaSummaryEvaluationObserver {
  /**
   * The when is the lambda's value, so it must cover every measurement kind; the Memory and
   * input-relation kinds pass their own parameters on.
   */
  private val measurements: List<DfaMeasurement> = runner.measurements.map {
    when (it) {
      is DfaMeasurementKind.Time -> DfaTimeMeasurement()
      is DfaMeasurementKind.Memory -> DfaMemoryMeasurement(it.parallelism)
      is DfaMeasurementKind.EvaluationStatus -> DfaEvaluationStatusMeasurement()
      is DfaMeasurementKind.BddOperationCount -> DfaBddOperationCountMeasurement()
      is DfaMeasurementKind.DomainSizes -> DfaDomainSizesMeasurement()
      is DfaMeasurementKind.InputRelationSizesMeasurement -> DfaInputRelationSizesMeasurement(it.relation)
    }
  }

  override fun start(event: DfaEvaluationEvent) {
    measurements.forEach { it.start(event) }
  }

  override fun functionAnalysisStarted(event: DfaFunctionEvaluationBaseEvent) {
    measurements.forEach { it.functionAnalysisStarted(event) }
  }

  override fun functionAnalysisFinished(event: DfaFunctionEvaluationEvent, startTime: Long) {
    measurements.forEach { it.functionAnalysisFinished(event, startTime) }
  }

  override fun afterAllPasses(globalProvider: RMLInstancesProvider, startTime: Long, storageSize: Long?) {
    measurements.forEach { it.afterAllPasses(globalProvider, startTime, storageSize) }
  }

  override fun finish(status: DfaEvaluationStatus, profilerTree: IProfileNode?) {
    measurements.forEach { it.finish(status, profilerTree) }
    // Providers are registered only after every measurement has finished, so the runner sees final
    // values, and runner.finish runs once afterwards.
    measurements.forEach { runner.addMetricProvider(it) }
    runner.finish()
  }
}
