/*
 * Hash-conses BDD nodes. lookupNode returns the one node for a variable and a pair of children,
 * either finding an existing node or appending its data at nextNode in growable storage. Existing
 * nodes are found through a shortcut slot just after the higher child, or through sixteen hash
 * tables chosen by variable range. Operation caches and a reusable traversal mark buffer live
 * alongside. clone rebuilds a manager by replaying every node, and the stream functions save and
 * restore the node count and data.
 */
package com.intellij.rml.dfa.impl.bdd

import com.intellij.rml.dfa.impl.DfaMemoryOverflowException
import com.intellij.rml.dfa.impl.providers.RmlProviderDescriptor
import java.io.DataInput
import java.io.DataOutput

/**
 * With isImmutableCopy set, storage is empty, no lookup tables are built and every operation cache
 * is an empty sentinel; readFromStream builds managers this way.
 */
internal class BddManager private constructor(
  val descriptor: RmlProviderDescriptor,
  isImmutableCopy: Boolean = false,
  storage: BddNodeDataStorage = if (isImmutableCopy) BddNodeDataStorage.EMPTY else BddNodeDataStorage(LongArray(64))
) {

  constructor(descriptor: RmlProviderDescriptor) : this(descriptor, false)

  /**
   * Holds the operation count carried over by clone; operationsCnt adds the nrOps of every cache
   * table on top.
   */
  internal var _operationsCnt: Long = 0L

  val operationsCnt: Long
    get() {
      return _operationsCnt + cacheTables.sumOf { it.nrOps }
    }

  internal var nodeDataStorage: BddNodeDataStorage
    private set

  /**
   * Id the next appended node will get; its storage index is the number of stored nodes, as
   * getMemoryStat reports.
   */
  private var nextNode: BddNode

  // Scratch space for BDD traversal visited-marks. Allocated lazily; reused across queries.
  private var markScratch: Array<LongArray?>? = null

  // Set while markScratch is handed out; mark sets acquired meanwhile are freshly allocated instead.
  private var markScratchInUse: Boolean = false

  private val nodeLookupBuckets: Array<BddNodeLookupTable> =
    Array(if (isImmutableCopy) 0 else NODE_LOOKUP_BUCKET_ARRAY_SIZE) {
      BddNodeLookupTable(NODE_TABLE_INITIAL_SIZE, NODE_TABLE_MAX_LOAD_FACTOR)
    }

  init {
    nodeDataStorage = storage
    nextNode = BddNodeDataStorage.indexToNode(0)
  }

  private fun createOpCache(isEmptySentinel: Boolean): BddOpCache = if (isEmptySentinel) {
    BddOpCache(BddOpCacheTable.EMPTY)
  }
  else {
    BddOpCache(
      OP_CACHE_INITIAL_SIZE,
      OP_CACHE_MAX_SIZE,
      OP_CACHE_MAX_OPS_FACTOR
    )
  }

  internal val opComplementCache: BddOpCache = createOpCache(isImmutableCopy)
  internal val opRenameCache: BddOpCache = createOpCache(isImmutableCopy)
  internal val opExistsCache: BddOpCache = createOpCache(isImmutableCopy)
  internal val opUniteCache: BddOpCache = createOpCache(isImmutableCopy)
  internal val opSubCache: BddOpCache = createOpCache(isImmutableCopy)
  internal val opIntersectCache: BddOpCache = createOpCache(isImmutableCopy)
  internal val opRelprodCache: BddOpCache = createOpCache(isImmutableCopy)
  internal val opSupersetCache: BddOpCache = createOpCache(isImmutableCopy)
  internal val opExistsVarCache: BddOpCache = createOpCache(isImmutableCopy)

  private val cacheTables: List<BddOpCacheTable> = listOf(
    opComplementCache,
    opRenameCache,
    opExistsCache,
    opUniteCache,
    opSubCache,
    opIntersectCache,
    opRelprodCache,
    opSupersetCache,
    opExistsVarCache,
  ).map { it.table }


  fun getMemoryStat(): BddMemoryStat {
    BddMemoryStat.ZERO
    return BddMemoryStat(
      nodeCount = BddNodeDataStorage.nodeToIndex(nextNode),
      realCapacity = nodeDataStorage.capacity,
      nodeLookupTotalSize = nodeLookupBuckets.sumOf { it.size },
      nodeLookupTotalCapacity = nodeLookupBuckets.sumOf { it.capacity },
      nodeLookupMaxLoadFactor = NODE_TABLE_MAX_LOAD_FACTOR,
      operationsCnt = operationsCnt,
      operationCacheTotalCapacity = cacheTables.sumOf { it.capacity },
      operationCacheMaxSize = OP_CACHE_MAX_SIZE,
      operationCacheMaxLoadFactor = OP_CACHE_MAX_OPS_FACTOR,
    )
  }

  /**
   * Expects node to be nextNode. Grows storage when full, throwing once the id reaches
   * NODE_STORAGE_MAX_LIMIT (2^26), then advances nextNode by one.
   */
  private fun addNodeData(node: BddNode, data: BddNodeData) {
    if (nodeDataStorage.isGrowingNeeded(node)) {
      if (node.id >= NODE_STORAGE_MAX_LIMIT) {
        throw DfaMemoryOverflowException(toString(), getMemoryStat().realTotalBytes)
      }
      nodeDataStorage = nodeDataStorage.copyGrow()
    }
    nodeDataStorage.storeNodeData(node, data)
    nextNode = BddNode(node.id + 1)
  }

  fun lookupNode(variable: Int, low: BddNode, high: BddNode): BddNode {
    // Equal children make the test redundant, so the child itself stands for the node.
    if (low == high) return low
    return lookupNodeInternal(variable, low, high)
  }

  private fun lookupNodeInternal(variable: Int, low: BddNode, high: BddNode): BddNode {
    // Besides bounding variables, this keeps variable ushr 8 below 16, the number of lookup
    // tables.
    if (variable >= 4096) {
      throw DfaMemoryOverflowException(toString(), getMemoryStat().realTotalBytes)
    }

    // Nodes with two terminal children are derived from variable and low directly, without storage
    // or hashing.
    if (BddNode.areBothTerminal(low, high)) {
      return BddNodeDataStorage.nodeForTerminalChildren(variable, low)
    }


    val data = BddNodeData(variable, low, high)
    val next = nextNode
    // Children are stored before their parent, so a node can sit in the slot right after its
    // higher child. Example: children 5 and 9 with nextNode 10 append the node at 10. No earlier
    // node can hold child 9, so it skips the hash table and is found later through this same slot.
    val maxChildNext = BddNode(Math.max(low.id, high.id) + 1)
    // Identical-structure hit: previous occurrence — return immediately, no hash needed.
    if (BddNodeDataStorage.nodeToIndex(maxChildNext) > 0) {
      if (maxChildNext == next) {
        addNodeData(next, data)
        return maxChildNext
      }
      // Otherwise the slot may already hold this exact node, added by the shortcut above.
      val nodeData = nodeDataStorage.dereferenceNodeData(maxChildNext)
      if (nodeData == data) {
        return maxChildNext
      }
    }

    // Fold 4096 variables into NODE_LOOKUP_BUCKET_ARRAY_SIZE tables using bits [8..11] of varnum.
    val tableIndex = variable ushr NODE_LOOKUP_BUCKET_SHIFT
    // Variables 0 to 4095 map to tables 0 to 15; variable 300 goes to table 1.
    val nodeTable = nodeLookupBuckets[tableIndex]
    // getOrPut returns the stored id, or inserts next.id when the key is new, in which case the
    // data must be appended at that id.
    val id = nodeTable.getOrPut(data.asHashKey(), next.id)
    if (id == next.id) {
      addNodeData(next, data)
    }
    return BddNode(id)
  }

  // Scoped helper that keeps the decision of whether to reuse the manager-cached scratch encapsulated.
  inline fun <T> withMarkSet(startNode: BddNode, body: (BddMarkSet) -> T): T {
    val markSet = acquireMarkSet(startNode)
    try {
      return body(markSet)
    }
    finally {
      releaseMarkSet(markSet)
    }
  }

  @PublishedApi
  internal fun acquireMarkSet(startNode: BddNode): BddMarkSet {
    // One scratch per manager; nested queries fall back to a fresh allocation.
    if (markScratchInUse) return BddMarkSet(startNode)
    // Example: a cached 3-bucket scratch serving a start node that needs 2 is cleared and reused;
    // one that needs 4 allocates a new array that replaces the cached one.
    val needed = BddMarkSet.bucketCountFor(startNode)
    val reusable = markScratch
    val markSet = if (reusable != null && reusable.size >= needed) {
      BddMarkSet(reusable).also { it.clear() }
    }
    else {
      BddMarkSet(arrayOfNulls(needed)).also { markScratch = it.buckets }
    }
    markScratchInUse = true
    return markSet
  }

  @PublishedApi
  internal fun releaseMarkSet(markSet: BddMarkSet) {
    // Only the cached scratch clears the flag; fresh sets handed out while it was in use are
    // simply dropped.
    if (markSet.buckets === markScratch) markScratchInUse = false
  }

  /**
   * Copies only nodes and the total operation count; the copy's operation caches start empty.
   */
  fun clone(): BddManager {
    return BddManager(descriptor, nextNode, nodeDataStorage)
      .also { it._operationsCnt = this.operationsCnt }
  }

  override fun toString(): String {
    return descriptor.toString()
  }

  internal fun debugView(nodeId: Int): BddNodeDebugView {
    return nodeDataStorage.debugView(nodeId)
  }

  private constructor(
    descriptor: RmlProviderDescriptor,
    originalNextNode: BddNode,
    originalStorage: BddNodeDataStorage
  ) : this(
    descriptor,
    storage = BddNodeDataStorage(LongArray(originalStorage.capacity))
  ) {
    val nodeCount = BddNodeDataStorage.nodeToIndex(originalNextNode)
    // Replaying in id order keeps children ahead of parents, so each node must land on its old id
    // while the lookup tables are rebuilt.
    for (i in 0..<nodeCount) {
      val node = BddNodeDataStorage.indexToNode(i)
      val (variable, low, high) = originalStorage.dereferenceNodeData(node)
      val it = lookupNodeInternal(variable, low, high)
      check(it == node) {
        "node lookup table mismatch: result: $it; expected: $node; variable: $variable; low: $low; high: $high"
      }
    }

    check(nextNode == originalNextNode) {
      "node count mismatch: result: $nextNode; expected: $originalNextNode"
    }
  }

  internal fun debugView(node: BddNode): BddNodeDebugView {
    return nodeDataStorage.debugView(node)
  }

  companion object {
    private const val NODE_STORAGE_MAX_LIMIT: Int = 1 shl 26

    // Use 4 bits of the varnum to select one of the node lookup buckets
    private const val NODE_LOOKUP_BUCKET_ARRAY_BITS = 4
    private const val NODE_LOOKUP_BUCKET_ARRAY_SIZE = 1 shl NODE_LOOKUP_BUCKET_ARRAY_BITS
    private const val NODE_LOOKUP_BUCKET_SHIFT = 8

    private const val NODE_TABLE_INITIAL_SIZE = 64
    private const val NODE_TABLE_MAX_LOAD_FACTOR = 0.725f

    private const val OP_CACHE_INITIAL_SIZE = 128
    private const val OP_CACHE_MAX_SIZE = 65536
    private const val OP_CACHE_MAX_OPS_FACTOR = 7.5f


    /**
     * The loaded manager has no lookup tables. Only nextNode and the node data come from the
     * stream, read in the order writeToStream wrote them.
     */
    fun readFromStream(descriptor: RmlProviderDescriptor, stream: DataInput): BddManager = BddManager(descriptor, true).also {
      it.load(stream)
    }


    private fun BddManager.load(stream: DataInput) {
      nextNode = BddNode(stream.readInt())

      val size = BddNodeDataStorage.nodeToIndex(nextNode)
      nodeDataStorage = BddNodeDataStorage.readFromStream(size, stream)

      // TODO: read node lookup buckets from the stream
    }

    fun BddManager.writeToStream(stream: DataOutput) {
      stream.writeInt(nextNode.id)

      val size = BddNodeDataStorage.nodeToIndex(nextNode)
      BddNodeDataStorage.writeToStream(nodeDataStorage, size, stream)

      // TODO: write node lookup buckets to the stream
    }
  }
}
