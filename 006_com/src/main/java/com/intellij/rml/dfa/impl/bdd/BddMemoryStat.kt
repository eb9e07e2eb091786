package com.intellij.rml.dfa.impl.bdd

/**
 * Sizes of a manager's node store, lookup tables and operation caches.
 */
data class BddMemoryStat(
  val nodeCount: Int,
  val realCapacity: Int,
  val nodeLookupTotalSize: Int,
  val nodeLookupTotalCapacity: Int,
  val nodeLookupMaxLoadFactor: Float,
  val operationsCnt: Long,
  val operationCacheTotalCapacity: Int,
  val operationCacheMaxSize: Int,
  val operationCacheMaxLoadFactor: Float,
) {
  /** Node data 8 bytes a node, lookup slots 12 bytes, cache slots 16 bytes. */
  val realTotalBytes: Long
    get() = realCapacity * 8L + nodeLookupTotalCapacity * 12L + operationCacheTotalCapacity * 16L

  companion object {
    val ZERO: BddMemoryStat = BddMemoryStat(0, 0, 0, 0, 0f, 0L, 0, 0, 0f)
  }
}
