/*
 * Observers of a summary evaluation, each gathering one kind of figure from the evaluation's
 * callbacks and reporting it as named metrics. Per-function callbacks sum or take maxima over each
 * function's own provider, and afterAllPasses is handed the global provider. metrics() reports
 * whatever has been gathered so far, with defaults for figures never set.
 */
package com.intellij.rml.dfa.impl.summaries

import com.intellij.rml.dfa.DfaEvaluationStatus
import com.intellij.rml.dfa.impl.DfaEvaluationEvent
import com.intellij.rml.dfa.impl.DfaFunctionEvaluationEvent
import com.intellij.rml.dfa.impl.providers.RMLInstancesProvider
import com.intellij.rml.dfa.impl.rml.profiler.tree.IProfileNode
import com.intellij.rml.dfa.utils.measurements.DfaMetricProvider

/** An observer that measures one thing. */
abstract class DfaMeasurement : DfaSummaryEvaluationObserver, DfaMetricProvider

class DfaTimeMeasurement : DfaMeasurement() {
  private var start = 0L
  private var functionsNanos = 0L
  private var totalNanos = 0L

  override fun start(event: DfaEvaluationEvent) {
    start = System.nanoTime()
  }

  override fun functionAnalysisFinished(event: DfaFunctionEvaluationEvent, startTime: Long) {
    // Each function's elapsed time is added in full, so overlapping analyses can sum to more than
    // the total time.
    functionsNanos += System.nanoTime() - startTime
  }

  override fun finish(status: DfaEvaluationStatus, profilerTree: IProfileNode?) {
    totalNanos = System.nanoTime() - start
  }

  /**
   * Integer division truncates: 2,999,999 ns reports as 2 ms. The total stays 0 until finish is
   * called.
   */
  override fun metrics(): Map<String, Any> = mapOf("time.total.ms" to totalNanos / 1_000_000, "time.functions.ms" to functionsNanos / 1_000_000)
}

/** The largest BDD store of a function, times the functions analysed at once, and the global one. */
class DfaMemoryMeasurement(private val parallelism: Int) : DfaMeasurement() {
  private var functionPeak = 0L
  private var global = 0L
  private var storage: Long? = null

  override fun functionAnalysisFinished(event: DfaFunctionEvaluationEvent, startTime: Long) {
    // Keeps the largest real byte total seen across the BDD managers of the finished functions.
    functionPeak = maxOf(functionPeak, event.provider.relationsManager.bddManager.getMemoryStat().realTotalBytes)
  }

  override fun afterAllPasses(globalProvider: RMLInstancesProvider, startTime: Long, storageSize: Long?) {
    global = globalProvider.relationsManager.bddManager.getMemoryStat().realTotalBytes
    storage = storageSize
  }

  override fun metrics(): Map<String, Any> = buildMap {
    // Example: a 100 MB function peak with parallelism 4 and a 50 MB global store gives 450 MB.
    put("memory.peak.bytes", functionPeak * parallelism + global)
    // The storage key is left out unless afterAllPasses received a non-null size.
    storage?.let { put("memory.storage.bytes", it) }
  }
}

class DfaEvaluationStatusMeasurement : DfaMeasurement() {
  private var status: DfaEvaluationStatus? = null

  override fun finish(status: DfaEvaluationStatus, profilerTree: IProfileNode?) {
    this.status = status
  }

  /**
   * Reports Unfinished until finish has been called.
   */
  override fun metrics(): Map<String, Any> = mapOf("status" to (status?.name ?: "Unfinished"))
}

class DfaBddOperationCountMeasurement : DfaMeasurement() {
  private var operations = 0L

  override fun functionAnalysisFinished(event: DfaFunctionEvaluationEvent, startTime: Long) {
    // Adds each function manager's operation count when that function finishes; the global
    // manager's count is added once after all passes.
    operations += event.provider.relationsManager.bddManager.operationsCnt
  }

  override fun afterAllPasses(globalProvider: RMLInstancesProvider, startTime: Long, storageSize: Long?) {
    operations += globalProvider.relationsManager.bddManager.operationsCnt
  }

  override fun metrics(): Map<String, Any> = mapOf("bdd.operations" to operations)
}

/** The number of attributes of each domain type of the global analysis. */
class DfaDomainSizesMeasurement : DfaMeasurement() {
  private val sizes = LinkedHashMap<String, Any>()

  override fun afterAllPasses(globalProvider: RMLInstancesProvider, startTime: Long, storageSize: Long?) {
    for (type in globalProvider.typeManager.domainTypes) {
      // One key per domain type, such as domain.<name>.size. metrics returns this map itself, so a
      // caller holding it sees later updates.
      sizes["domain.${type.name}.size"] = globalProvider.relationsManager.symbolTable.getAttributesInfo(type).numOfAttributes
    }
  }

  override fun metrics(): Map<String, Any> = sizes
}

class DfaInputRelationSizesMeasurement(private val relation: String) : DfaMeasurement() {
  private var tuples: Long? = null

  override fun afterAllPasses(globalProvider: RMLInstancesProvider, startTime: Long, storageSize: Long?) {
    // If the relation was never stored, tuples stays null and the metric reports -1.
    if (globalProvider.repository.containsRelation(relation)) tuples = globalProvider.repository.getRelation(relation).numOfTuples
  }

  override fun metrics(): Map<String, Any> = mapOf("input.$relation.tuples" to (tuples ?: -1L))
}
