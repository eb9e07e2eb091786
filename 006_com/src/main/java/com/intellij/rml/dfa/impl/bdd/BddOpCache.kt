package com.intellij.rml.dfa.impl.bdd

/**
 * Results of one BDD operation, keyed by up to three ints.
 */
internal class BddOpCache(val table: BddOpCacheTable) {
  constructor(initialSize: Int, maxSize: Int, maxOpsFactor: Float) : this(BddOpCacheTable(initialSize, maxSize, maxOpsFactor))

  /** The cached result id, or -1. */
  fun get(a: Int, b: Int, c: Int): Int = table.get(a, b, c)

  fun put(a: Int, b: Int, c: Int, result: Int) = table.put(a, b, c, result)
}

/**
 * A direct-mapped cache: a new entry replaces the one in its slot. It doubles, dropping its entries, each time the
 * number of lookups passes maxOpsFactor times its capacity, up to maxSize slots.
 */
internal class BddOpCacheTable(initialSize: Int, private val maxSize: Int, private val maxOpsFactor: Float) {
  private var keys = IntArray(initialSize * 3)
  private var results = IntArray(initialSize) { -1 }
  private var opsSinceGrowth = 0L

  /** Lookups made so far. */
  var nrOps: Long = 0L
    private set

  val capacity: Int
    get() = results.size

  fun get(a: Int, b: Int, c: Int): Int {
    if (results.isEmpty()) return -1
    nrOps++
    opsSinceGrowth++
    if (results.size < maxSize && opsSinceGrowth > results.size * maxOpsFactor) {
      keys = IntArray(results.size * 6)
      results = IntArray(results.size * 2) { -1 }
      opsSinceGrowth = 0
      return -1
    }
    val index = slot(a, b, c)
    val k = index * 3
    return if (results[index] != -1 && keys[k] == a && keys[k + 1] == b && keys[k + 2] == c) results[index] else -1
  }

  fun put(a: Int, b: Int, c: Int, result: Int) {
    if (results.isEmpty()) return
    val index = slot(a, b, c)
    val k = index * 3
    keys[k] = a
    keys[k + 1] = b
    keys[k + 2] = c
    results[index] = result
  }

  private fun slot(a: Int, b: Int, c: Int): Int {
    val h = (a * 31 + b) * 0x9E3779B1.toInt() + c * 0x85EBCA6B.toInt()
    return (h xor (h ushr 16)) and (results.size - 1)
  }

  companion object {
    val EMPTY: BddOpCacheTable = BddOpCacheTable(0, 0, 0f)
  }
}
