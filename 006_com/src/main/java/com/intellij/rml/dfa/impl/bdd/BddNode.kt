package com.intellij.rml.dfa.impl.bdd

import com.intellij.rml.dfa.utils.Cancellation

/**
 * A node of a reduced ordered BDD, by id in its manager's node store. Variables grow from the root down. A domain
 * of a relation is a run of variables starting at its first variable, most significant bit first.
 */
@JvmInline
value class BddNode(val id: Int) {
  val isTerminal: Boolean
    get() = id <= 1

  override fun toString(): String = when (id) {
    0 -> "Zero"
    1 -> "One"
    else -> "BddNode($id)"
  }

  internal fun complement(m: BddManager, cancellation: Cancellation): BddNode {
    cancellation.checkCancelled()
    return m.not(this)
  }

  internal fun intersect(m: BddManager, other: BddNode, cancellation: Cancellation): BddNode =
    m.apply(this, other, AND, cancellation)

  internal fun unite(m: BddManager, other: BddNode, cancellation: Cancellation): BddNode =
    m.apply(this, other, OR, cancellation)

  internal fun subtract(m: BddManager, other: BddNode, cancellation: Cancellation): BddNode =
    m.apply(this, other, SUB, cancellation)

  /** Quantifies out the variables firstVar until firstVar + length. */
  internal fun exists(m: BddManager, firstVar: Int, length: Int, cancellation: Cancellation): BddNode =
    m.exists(this, firstVar, firstVar + length, m.opExistsCache, cancellation)

  internal fun exists(m: BddManager, variable: Int, cancellation: Cancellation): BddNode =
    m.exists(this, variable, variable + 1, m.opExistsVarCache, cancellation)

  /** Exists over the variable range of the conjunction with [other], without building the conjunction first. */
  internal fun relprod(m: BddManager, other: BddNode, firstVar: Int, length: Int, cancellation: Cancellation): BddNode =
    m.relprod(this, other, firstVar, firstVar + length, cancellation)

  /**
   * Moves the variables firstVar until firstVar + length by shift; no used variable may lie between the old and the
   * new range.
   */
  internal fun rename(m: BddManager, firstVar: Int, length: Int, shift: Int, cancellation: Cancellation): BddNode =
    m.rename(this, firstVar, firstVar + length, shift, cancellation)

  /** Whether every assignment of [other] satisfies this node. */
  internal fun superset(m: BddManager, other: BddNode, cancellation: Cancellation): Boolean =
    m.superset(this, other, cancellation)

  /** Whether a node reachable from this one tests a variable of the range. */
  internal fun testVars(m: BddManager, firstVar: Int, length: Int): Boolean = testVarsPerBit(m, firstVar, length).any { it }

  internal fun testVarsPerBit(m: BddManager, firstVar: Int, length: Int): BooleanArray {
    val result = BooleanArray(length)
    m.forEachReachable(this) { variable ->
      if (variable >= firstVar && variable < firstVar + length) result[variable - firstVar] = true
    }
    return result
  }

  /** Non-terminal nodes reachable from this one. */
  internal fun countReachableNodes(m: BddManager): Long {
    var count = 0L
    m.forEachReachable(this) { count++ }
    return count
  }

  /** Adds the tuple of [values], one per domain of ascending domStarts. */
  internal fun addTuple(m: BddManager, domStarts: IntArray, domLengths: IntArray, values: IntArray): BddNode {
    var cube = One
    for (d in domStarts.indices.reversed()) {
      for (bit in domLengths[d] - 1 downTo 0) {
        val set = (values[d] ushr (domLengths[d] - 1 - bit)) and 1 == 1
        cube = if (set) m.lookupNode(domStarts[d] + bit, Zero, cube) else m.lookupNode(domStarts[d] + bit, cube, Zero)
      }
    }
    return m.apply(this, cube, OR, NO_CANCELLATION)
  }

  /**
   * Tuples with each value below its domain's limit. Satisfying assignments are counted over the domain bits, so a
   * domain that this node does not test counts all its values.
   */
  internal fun getNumOfTuples(m: BddManager, domStarts: IntArray, domLengths: IntArray, limits: IntArray): Long =
    TupleWalk(m, domStarts, domLengths, limits).count(this)

  /**
   * Up to numOfTuples tuples, all of them for -1. When limited, a domain that is free on a path is given as -1 (every
   * value) and a domain of length 0 as -2.
   */
  internal fun getNTuples(m: BddManager, domStarts: IntArray, domLengths: IntArray, limits: IntArray, numOfTuples: Int): Array<IntArray> =
    TupleWalk(m, domStarts, domLengths, limits).tuples(this, numOfTuples).toTypedArray()

  /** For each domain, the values it takes in some tuple, ascending. */
  internal fun getPossibleTuples(m: BddManager, domStarts: IntArray, domLengths: IntArray, limits: IntArray): Array<IntArray> {
    val tuples = getNTuples(m, domStarts, domLengths, limits, -1)
    return Array(domStarts.size) { d -> tuples.map { it[d] }.distinct().sorted().toIntArray() }
  }

  /**
   * The distinct parts below firstVar: the nodes first met at or past that variable, on paths that can still be true.
   */
  internal fun disjoin(m: BddManager, firstVar: Int): List<BddNode> {
    val result = LinkedHashSet<BddNode>()
    val seen = HashSet<BddNode>()
    fun walk(node: BddNode) {
      if (node == Zero || !seen.add(node)) return
      if (node == One || m.varOf(node) >= firstVar) {
        result += node
        return
      }
      walk(m.lowOf(node))
      walk(m.highOf(node))
    }
    walk(this)
    return result.toList()
  }

  internal fun generateCondition(m: BddManager): Predicate {
    val memo = HashMap<BddNode, Predicate>()
    fun build(node: BddNode): Predicate = when (node) {
      Zero -> Predicate.False
      One -> Predicate.True
      else -> memo.getOrPut(node) { Predicate.Branch(m.varOf(node), build(m.lowOf(node)), build(m.highOf(node))) }
    }
    return build(this)
  }

  /**
   * Numbers the tuples of the other domains from startingFrom, in enumeration order, into the last domain of
   * ascending domStarts; numbers from max on are not given.
   */
  internal fun addOrder(m: BddManager, domStarts: IntArray, domLengths: IntArray, startingFrom: Int, max: Int): BddNode {
    val last = domStarts.size - 1
    val starts = domStarts.copyOf(last)
    val lengths = domLengths.copyOf(last)
    val limits = IntArray(last) { if (lengths[it] >= 31) Int.MAX_VALUE else 1 shl lengths[it] }
    var result = Zero
    var order = startingFrom
    for (tuple in TupleWalk(m, starts, lengths, limits).tuples(this, -1)) {
      if (order >= max || order >= (1L shl domLengths[last])) break
      result = result.addTuple(m, domStarts, domLengths, tuple + order)
      order++
    }
    return result
  }

  /**
   * Copies this node from [source] into [dest]. A domain whose length changes by a delta keeps its value: its bits
   * move down by the delta, and new leading bits are zero (dropped leading bits are quantified out).
   */
  internal fun migrate(source: BddManager, dest: BddManager, domStarts: IntArray, domLengths: IntArray, domLengthDeltas: IntArray,
                       cancellation: Cancellation): BddNode {
    fun mapVar(variable: Int): Int? {
      for (d in domStarts.indices) {
        if (variable >= domStarts[d] && variable < domStarts[d] + domLengths[d]) {
          val offset = variable - domStarts[d] + domLengthDeltas[d]
          return if (offset < 0) null else domStarts[d] + offset
        }
      }
      return variable
    }
    val memo = HashMap<BddNode, BddNode>()
    fun copy(node: BddNode): BddNode {
      if (node.isTerminal) return node
      memo[node]?.let { return it }
      val low = copy(source.lowOf(node))
      val high = copy(source.highOf(node))
      val variable = mapVar(source.varOf(node))
      val result = if (variable == null) dest.apply(low, high, OR, cancellation) else dest.lookupNode(variable, low, high)
      memo[node] = result
      return result
    }
    var result = copy(this)
    for (d in domStarts.indices) {
      for (bit in 0 until domLengthDeltas[d]) {
        result = dest.apply(result, dest.lookupNode(domStarts[d] + bit, One, Zero), AND, cancellation)
      }
    }
    return result
  }

  companion object {
    val Zero: BddNode = BddNode(0)
    val One: BddNode = BddNode(1)

    fun areBothTerminal(low: BddNode, high: BddNode): Boolean = low.isTerminal && high.isTerminal

    /** The function that holds when the two variables are equal. */
    internal fun makeEquals(m: BddManager, var1: Int, var2: Int): BddNode {
      if (var1 == var2) return One
      val upper = minOf(var1, var2)
      val lower = maxOf(var1, var2)
      return m.lookupNode(upper, m.lookupNode(lower, One, Zero), m.lookupNode(lower, Zero, One))
    }
  }
}

internal const val AND = 0
internal const val OR = 1
internal const val SUB = 2

private val NO_CANCELLATION = object : Cancellation {
  override fun checkCancelled() {}
}

private const val TERMINAL_VAR = Int.MAX_VALUE

internal fun BddManager.varOf(node: BddNode): Int = if (node.isTerminal) TERMINAL_VAR else nodeDataStorage.dereferenceNodeData(node).variable

internal fun BddManager.lowOf(node: BddNode): BddNode = nodeDataStorage.dereferenceNodeData(node).low

internal fun BddManager.highOf(node: BddNode): BddNode = nodeDataStorage.dereferenceNodeData(node).high

internal fun BddManager.forEachReachable(root: BddNode, action: (Int) -> Unit) {
  if (root.isTerminal) return
  withMarkSet(root) { marks ->
    val stack = ArrayDeque<BddNode>()
    stack.addLast(root)
    marks.markSeen(root)
    while (stack.isNotEmpty()) {
      val (variable, low, high) = nodeDataStorage.dereferenceNodeData(stack.removeLast())
      action(variable)
      for (child in arrayOf(low, high)) {
        if (!child.isTerminal && !marks.markSeen(child)) stack.addLast(child)
      }
    }
  }
}

internal fun BddManager.not(node: BddNode): BddNode {
  if (node == BddNode.Zero) return BddNode.One
  if (node == BddNode.One) return BddNode.Zero
  val cached = opComplementCache.get(node.id, 0, 0)
  if (cached != -1) return BddNode(cached)
  val (variable, low, high) = nodeDataStorage.dereferenceNodeData(node)
  val result = lookupNode(variable, not(low), not(high))
  opComplementCache.put(node.id, 0, 0, result.id)
  return result
}

internal fun BddManager.apply(a: BddNode, b: BddNode, op: Int, cancellation: Cancellation): BddNode {
  when (op) {
    AND -> {
      if (a == BddNode.Zero || b == BddNode.Zero) return BddNode.Zero
      if (a == BddNode.One || a == b) return b
      if (b == BddNode.One) return a
    }
    OR -> {
      if (a == BddNode.One || b == BddNode.One) return BddNode.One
      if (a == BddNode.Zero || a == b) return b
      if (b == BddNode.Zero) return a
    }
    else -> {
      if (a == BddNode.Zero || b == BddNode.One || a == b) return BddNode.Zero
      if (b == BddNode.Zero) return a
      if (a == BddNode.One) return not(b)
    }
  }
  // AND and OR are symmetric, so the smaller id goes first and both orders share a cache entry.
  val (x, y) = if (op != SUB && a.id > b.id) b to a else a to b
  val cache = when (op) {
    AND -> opIntersectCache
    OR -> opUniteCache
    else -> opSubCache
  }
  val cached = cache.get(x.id, y.id, 0)
  if (cached != -1) return BddNode(cached)
  cancellation.checkCancelled()
  val vx = varOf(x)
  val vy = varOf(y)
  val variable = minOf(vx, vy)
  val low = apply(if (vx == variable) lowOf(x) else x, if (vy == variable) lowOf(y) else y, op, cancellation)
  val high = apply(if (vx == variable) highOf(x) else x, if (vy == variable) highOf(y) else y, op, cancellation)
  val result = lookupNode(variable, low, high)
  cache.put(x.id, y.id, 0, result.id)
  return result
}

internal fun BddManager.exists(node: BddNode, from: Int, to: Int, cache: BddOpCache, cancellation: Cancellation): BddNode {
  if (node.isTerminal) return node
  val (variable, low, high) = nodeDataStorage.dereferenceNodeData(node)
  // Variables only grow downwards, so nothing below a node past the range is quantified.
  if (variable >= to) return node
  val cached = cache.get(node.id, from, to)
  if (cached != -1) return BddNode(cached)
  cancellation.checkCancelled()
  val newLow = exists(low, from, to, cache, cancellation)
  val newHigh = exists(high, from, to, cache, cancellation)
  val result = if (variable >= from) apply(newLow, newHigh, OR, cancellation) else lookupNode(variable, newLow, newHigh)
  cache.put(node.id, from, to, result.id)
  return result
}

internal fun BddManager.relprod(a: BddNode, b: BddNode, from: Int, to: Int, cancellation: Cancellation): BddNode {
  if (a == BddNode.Zero || b == BddNode.Zero) return BddNode.Zero
  if (a == BddNode.One && b == BddNode.One) return BddNode.One
  val va = varOf(a)
  val vb = varOf(b)
  val variable = minOf(va, vb)
  if (variable >= to) return apply(a, b, AND, cancellation)
  val (x, y) = if (a.id > b.id) b to a else a to b
  val rangeKey = (from shl 12) or (to - from)
  val cached = opRelprodCache.get(x.id, y.id, rangeKey)
  if (cached != -1) return BddNode(cached)
  cancellation.checkCancelled()
  val low = relprod(if (va == variable) lowOf(a) else a, if (vb == variable) lowOf(b) else b, from, to, cancellation)
  val high = relprod(if (va == variable) highOf(a) else a, if (vb == variable) highOf(b) else b, from, to, cancellation)
  val result = if (variable >= from) apply(low, high, OR, cancellation) else lookupNode(variable, low, high)
  opRelprodCache.put(x.id, y.id, rangeKey, result.id)
  return result
}

internal fun BddManager.rename(node: BddNode, from: Int, to: Int, shift: Int, cancellation: Cancellation): BddNode {
  if (node.isTerminal || shift == 0) return node
  val (variable, low, high) = nodeDataStorage.dereferenceNodeData(node)
  if (variable >= to) return node
  val rangeKey = (from shl 12) or (to - from)
  val cached = opRenameCache.get(node.id, rangeKey, shift)
  if (cached != -1) return BddNode(cached)
  cancellation.checkCancelled()
  val newVariable = if (variable >= from) variable + shift else variable
  val result = lookupNode(newVariable, rename(low, from, to, shift, cancellation), rename(high, from, to, shift, cancellation))
  opRenameCache.put(node.id, rangeKey, shift, result.id)
  return result
}

internal fun BddManager.superset(a: BddNode, b: BddNode, cancellation: Cancellation): Boolean {
  if (b == BddNode.Zero || a == BddNode.One || a == b) return true
  if (a == BddNode.Zero || b == BddNode.One) return false
  val cached = opSupersetCache.get(a.id, b.id, 0)
  if (cached != -1) return cached == 1
  cancellation.checkCancelled()
  val va = varOf(a)
  val vb = varOf(b)
  val variable = minOf(va, vb)
  val result = superset(if (va == variable) lowOf(a) else a, if (vb == variable) lowOf(b) else b, cancellation) &&
               superset(if (va == variable) highOf(a) else a, if (vb == variable) highOf(b) else b, cancellation)
  opSupersetCache.put(a.id, b.id, 0, if (result) 1 else 0)
  return result
}

/**
 * Walks the domain bits in variable order, keeping each value below its limit: "tight" means the bits so far equal
 * the limit's leading bits, so a larger bit is not allowed and a full value equal to the limit is dropped.
 */
private class TupleWalk(val m: BddManager, val domStarts: IntArray, val domLengths: IntArray, val limits: IntArray) {
  private val vars = ArrayList<Int>()
  private val domainOf = ArrayList<Int>()
  private val bitOf = ArrayList<Int>()
  private val memo = HashMap<Triple<Int, Int, Boolean>, Long>()

  init {
    for (d in domStarts.indices) {
      for (bit in 0 until domLengths[d]) {
        vars += domStarts[d] + bit
        domainOf += d
        bitOf += bit
      }
    }
  }

  private fun limitBit(pos: Int): Int = (limits[domainOf[pos]] ushr (domLengths[domainOf[pos]] - 1 - bitOf[pos])) and 1

  private fun initialTight(d: Int): Boolean = domLengths[d] < 31 && limits[d] < (1 shl domLengths[d])

  private fun isDomainStart(pos: Int) = bitOf[pos] == 0

  private fun isDomainEnd(pos: Int) = bitOf[pos] == domLengths[domainOf[pos]] - 1

  // A node testing a variable outside the domains is read with that variable quantified out.
  private fun skipForeign(node: BddNode, pos: Int): BddNode {
    var cur = node
    while (!cur.isTerminal && (pos == vars.size || m.varOf(cur) < vars[pos]) && !isDomainVar(m.varOf(cur))) {
      cur = m.apply(m.lowOf(cur), m.highOf(cur), OR, NO_CANCELLATION)
    }
    return cur
  }

  private fun isDomainVar(variable: Int): Boolean =
    domStarts.indices.any { variable >= domStarts[it] && variable < domStarts[it] + domLengths[it] }

  private fun children(node: BddNode, pos: Int): Pair<BddNode, BddNode> =
    if (!node.isTerminal && m.varOf(node) == vars[pos]) m.lowOf(node) to m.highOf(node) else node to node

  fun count(root: BddNode): Long {
    if (limits.indices.any { limits[it] <= 0 && domLengths[it] > 0 }) return 0
    return count(root, 0, vars.isNotEmpty() && initialTight(domainOf[0]))
  }

  private fun count(node: BddNode, pos: Int, tight: Boolean): Long {
    val cur = skipForeign(node, pos)
    if (cur == BddNode.Zero) return 0
    if (pos == vars.size) return 1
    val key = Triple(cur.id, pos, tight)
    memo[key]?.let { return it }
    val (low, high) = children(cur, pos)
    var result = 0L
    for ((bit, child) in listOf(0 to low, 1 to high)) {
      val lb = limitBit(pos)
      if (tight && bit > lb) continue
      val stillTight = tight && bit == lb
      if (isDomainEnd(pos)) {
        if (stillTight) continue
        result += count(child, pos + 1, pos + 1 < vars.size && initialTight(domainOf[pos + 1]))
      }
      else {
        result += count(child, pos + 1, stillTight)
      }
    }
    memo[key] = result
    return result
  }

  fun tuples(root: BddNode, numOfTuples: Int): List<IntArray> {
    val result = ArrayList<IntArray>()
    val values = IntArray(domStarts.size)
    fun done() = numOfTuples != -1 && result.size >= numOfTuples

    fun walk(node: BddNode, d: Int, pos: Int, tight: Boolean) {
      if (done()) return
      val cur = skipForeign(node, pos)
      if (cur == BddNode.Zero) return
      if (d == domStarts.size) {
        result += values.clone()
        return
      }
      if (domLengths[d] == 0) {
        values[d] = if (numOfTuples != -1) -2 else 0
        walk(cur, d + 1, pos, pos < vars.size && initialTight(domainOf[pos]))
        return
      }
      if (numOfTuples != -1 && isDomainStart(pos) &&
          (cur.isTerminal || m.varOf(cur) >= domStarts[d] + domLengths[d])) {
        // The domain is free on this path: one tuple stands for all its values.
        values[d] = -1
        val next = pos + domLengths[d]
        walk(cur, d + 1, next, next < vars.size && initialTight(domainOf[next]))
        return
      }
      if (isDomainStart(pos)) values[d] = 0
      val (low, high) = children(cur, pos)
      for ((bit, child) in listOf(0 to low, 1 to high)) {
        val lb = limitBit(pos)
        if (tight && bit > lb) continue
        val stillTight = tight && bit == lb
        val saved = values[d]
        values[d] = (values[d] shl 1) or bit
        if (isDomainEnd(pos)) {
          if (!stillTight) walk(child, d + 1, pos + 1, pos + 1 < vars.size && initialTight(domainOf[pos + 1]))
        }
        else {
          walk(child, d, pos + 1, stillTight)
        }
        values[d] = saved
      }
    }

    if (limits.indices.any { limits[it] <= 0 && domLengths[it] > 0 }) return result
    walk(root, 0, 0, vars.isNotEmpty() && initialTight(domainOf[0]))
    return result
  }
}
