package com.intellij.rml.dfa.impl.bdd

/**
 * Open-addressing map from a packed node triple to the node id, grown when the load factor is passed.
 */
internal class BddNodeLookupTable(initialSize: Int, private val maxLoadFactor: Float) {
  private var keys = LongArray(initialSize)
  private var values = IntArray(initialSize) { EMPTY }

  var size: Int = 0
    private set

  val capacity: Int
    get() = keys.size

  /**
   * Returns the id stored for the key, or stores [value] and returns it.
   */
  fun getOrPut(key: Long, value: Int): Int {
    var index = slot(key, keys.size)
    while (values[index] != EMPTY) {
      if (keys[index] == key) return values[index]
      index = (index + 1) and (keys.size - 1)
    }
    keys[index] = key
    values[index] = value
    size++
    if (size > keys.size * maxLoadFactor) grow()
    return value
  }

  private fun grow() {
    val oldKeys = keys
    val oldValues = values
    keys = LongArray(oldKeys.size * 2)
    values = IntArray(oldKeys.size * 2) { EMPTY }
    for (i in oldKeys.indices) {
      if (oldValues[i] == EMPTY) continue
      var index = slot(oldKeys[i], keys.size)
      while (values[index] != EMPTY) index = (index + 1) and (keys.size - 1)
      keys[index] = oldKeys[i]
      values[index] = oldValues[i]
    }
  }

  private fun slot(key: Long, tableSize: Int): Int {
    val h = key * -0x61c8864680b583ebL
    return (h xor (h ushr 32)).toInt() and (tableSize - 1)
  }

  private companion object {
    const val EMPTY = -1
  }
}
