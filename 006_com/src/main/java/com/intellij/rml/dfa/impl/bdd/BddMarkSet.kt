/*
 * Sparse visited-set bitmap over node ids: buckets of 64 words each, allocated on first use.
 */
package com.intellij.rml.dfa.impl.bdd

/**
 * Scratch for traversal. Stored as a two-level sparse bitmap indexed by node ID.
 */
@JvmInline
internal value class BddMarkSet(val buckets: Array<LongArray?>) {

  constructor(startNode: BddNode) : this(arrayOfNulls<LongArray>(bucketCountFor(startNode)))

  /**
   * Sets the bit and returns whether it was already set. Example: id 5000 is word 78, bucket 1,
   * slot 14, bit 8; Long shl uses only the low 6 bits of the count.
   */
  fun markSeen(node: BddNode): Boolean {
    val wordIndex = node.id ushr WORD_BITS
    val bucket = getOrCreateBucket(wordIndex ushr BUCKET_BITS)
    val pos = wordIndex and BUCKET_MASK
    val word = bucket[pos]
    val mask = 1L shl node.id
    val seen = (word and mask) != 0L
    if (!seen) {
      bucket[pos] = word or mask
    }
    return seen
  }

  internal fun clear() {
    for (b in buckets) b?.fill(0L)
  }

  private fun getOrCreateBucket(bucketIndex: Int): LongArray {
    return buckets[bucketIndex] ?: LongArray(BUCKET_SIZE).also { buckets[bucketIndex] = it }
  }

  companion object {
    private const val WORD_BITS = 6
    private const val BUCKET_BITS = 6

    private const val BUCKET_SIZE = 1 shl BUCKET_BITS
    private const val BUCKET_MASK = BUCKET_SIZE - 1

    /**
     * One bucket per 4096 ids up to startNode, so marked ids must not exceed it; id 5000 needs 2.
     */
    internal fun bucketCountFor(startNode: BddNode): Int {
      val last = startNode.id ushr (WORD_BITS + BUCKET_BITS)
      return last + 1
    }
  }
}
