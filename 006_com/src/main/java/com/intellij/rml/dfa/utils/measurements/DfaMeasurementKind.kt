package com.intellij.rml.dfa.utils.measurements

/**
 * What a measured analysis run records.
 */
sealed class DfaMeasurementKind {
  object Time : DfaMeasurementKind()

  /** Peak BDD memory, for the given number of functions analysed at once. */
  data class Memory(val parallelism: Int) : DfaMeasurementKind()

  object EvaluationStatus : DfaMeasurementKind()

  object BddOperationCount : DfaMeasurementKind()

  object DomainSizes : DfaMeasurementKind()

  /** The size of one input relation of the global analysis. */
  data class InputRelationSizesMeasurement(val relation: String) : DfaMeasurementKind()
}

/** Gives the metrics it measured, by name. */
interface DfaMetricProvider {
  fun metrics(): Map<String, Any>
}

/**
 * Runs the measurements of the listed kinds; when the run ends it hands every metric to the reporter.
 */
class DfaMeasurementRunner(val measurements: List<DfaMeasurementKind>, private val reporter: (Map<String, Any>) -> Unit = {}) {
  private val providers = ArrayList<DfaMetricProvider>()

  fun addMetricProvider(provider: DfaMetricProvider) {
    providers += provider
  }

  fun finish() {
    reporter(providers.fold(LinkedHashMap()) { acc, provider -> acc.apply { putAll(provider.metrics()) } })
  }
}
