package com.intellij.rml.dfa.impl.bdd

import java.io.DataInput
import java.io.DataOutput

/**
 * The nodes of one manager, one packed long each: variable (12 bits), low child and high child (26 bits each).
 * Ids 0 and 1 are the terminals; the ids after them stand for the nodes whose children are both terminals, two per
 * variable, and are never stored. Stored nodes follow, in creation order.
 */
internal class BddNodeDataStorage(private val data: LongArray) {
  val capacity: Int
    get() = data.size

  fun isGrowingNeeded(node: BddNode): Boolean = nodeToIndex(node) >= data.size

  fun copyGrow(): BddNodeDataStorage = BddNodeDataStorage(data.copyOf(maxOf(64, data.size * 2)))

  fun storeNodeData(node: BddNode, nodeData: BddNodeData) {
    data[nodeToIndex(node)] = nodeData.asHashKey()
  }

  fun dereferenceNodeData(node: BddNode): BddNodeData {
    val index = nodeToIndex(node)
    if (index < 0) {
      // A node with two terminal children: its variable and polarity are in its id.
      val implicit = node.id - 2
      val variable = implicit ushr 1
      return if (implicit and 1 == 0) BddNodeData(variable, BddNode.Zero, BddNode.One)
      else BddNodeData(variable, BddNode.One, BddNode.Zero)
    }
    return BddNodeData.fromHashKey(data[index])
  }

  fun debugView(nodeId: Int): BddNodeDebugView = debugView(BddNode(nodeId))

  fun debugView(node: BddNode): BddNodeDebugView {
    if (node.isTerminal) return BddNodeDebugView(node.id, -1, node.id, node.id)
    val (variable, low, high) = dereferenceNodeData(node)
    return BddNodeDebugView(node.id, variable, low.id, high.id)
  }

  companion object {
    private const val MAX_VARIABLES = 4096
    private const val FIRST_STORED_ID = 2 + 2 * MAX_VARIABLES

    val EMPTY: BddNodeDataStorage = BddNodeDataStorage(LongArray(0))

    fun indexToNode(index: Int): BddNode = BddNode(FIRST_STORED_ID + index)

    fun nodeToIndex(node: BddNode): Int = node.id - FIRST_STORED_ID

    fun nodeForTerminalChildren(variable: Int, low: BddNode): BddNode = BddNode(2 + 2 * variable + low.id)

    fun readFromStream(size: Int, stream: DataInput): BddNodeDataStorage {
      val data = LongArray(maxOf(size, 1))
      for (i in 0 until size) {
        data[i] = stream.readLong()
      }
      return BddNodeDataStorage(data)
    }

    fun writeToStream(storage: BddNodeDataStorage, size: Int, stream: DataOutput) {
      for (i in 0 until size) {
        stream.writeLong(storage.data[i])
      }
    }
  }
}

internal data class BddNodeData(val variable: Int, val low: BddNode, val high: BddNode) {
  fun asHashKey(): Long = (variable.toLong() shl 52) or (low.id.toLong() shl 26) or high.id.toLong()

  companion object {
    private const val ID_MASK = (1L shl 26) - 1

    fun fromHashKey(key: Long): BddNodeData =
      BddNodeData((key ushr 52).toInt(), BddNode(((key ushr 26) and ID_MASK).toInt()), BddNode((key and ID_MASK).toInt()))
  }
}

/**
 * One node as a debugger shows it; the terminals have variable -1.
 */
data class BddNodeDebugView(val id: Int, val variable: Int, val low: Int, val high: Int)
