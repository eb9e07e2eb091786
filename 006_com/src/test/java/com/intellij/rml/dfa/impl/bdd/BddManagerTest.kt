/*
 * Tests BddManager and BddNode directly: building nodes, set operations, quantifiers, renaming,
 * counting tuples, serialization, cloning and the limits of the node store. Nodes made by
 * lookupNode are compared with isEqualTo, so the tests depend on the manager returning one node
 * for one boolean function. Counting and listing take, for each domain, a first variable, a bit
 * width and a limit on values.
 */
package com.intellij.rml.dfa.impl.bdd

import com.intellij.rml.dfa.Quiet
import com.intellij.rml.dfa.impl.DfaMemoryOverflowException
import com.intellij.rml.dfa.impl.bdd.BddManager.Companion.writeToStream
import com.intellij.rml.dfa.impl.bdd.BddNode.Companion.One
import com.intellij.rml.dfa.impl.bdd.BddNode.Companion.Zero
import com.intellij.rml.dfa.impl.providers.RmlProviderDescriptor
import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

class BddManagerTest {
  /**
   * JUnit 4 makes a new test instance for each test method, so each test starts with a fresh
   * manager.
   */
  private val m = BddManager(RmlProviderDescriptor("test"))

  /**
   * The node that tests variable alone, with Zero and One as its children.
   */
  private fun v(variable: Int) = m.lookupNode(variable, Zero, One)

  /** Satisfying assignments over the first n variables. */
  private fun count(node: BddNode, n: Int) = node.getNumOfTuples(m, IntArray(n) { it }, IntArray(n) { 1 }, IntArray(n) { 2 })

  // (x0 & x1) | x2
  private fun formula(manager: BddManager): BddNode {
    // x0 & x1 is built as a single chain; the union with x2 goes through the manager.
    val x0x1 = manager.lookupNode(0, Zero, manager.lookupNode(1, Zero, One))
    return x0x1.unite(manager, manager.lookupNode(2, Zero, One), Quiet)
  }

  @Test
  fun `formulas combine, quantify and count`() {
    val f = formula(m)
    // Of the 8 assignments, x2 = 1 makes 4 true and x0 = x1 = 1 with x2 = 0 adds 1, giving 5; the
    // complement therefore has 3.
    assertThat(count(f, 3)).isEqualTo(5)
    assertThat(count(f.complement(m, Quiet), 3)).isEqualTo(3)
    // canonical: the same function built another way is the same node (De Morgan)
    val notAnd = v(0).intersect(m, v(1), Quiet).complement(m, Quiet)
    val orNots = v(0).complement(m, Quiet).unite(m, v(1).complement(m, Quiet), Quiet)
    assertThat(notAnd).isEqualTo(orNots)
    // A set minus itself is the Zero terminal.
    assertThat(v(0).subtract(m, v(0), Quiet)).isEqualTo(Zero)
    // exists x2 of f is true; exists x0 of x0 & x1 is x1
    assertThat(f.exists(m, 2, Quiet)).isEqualTo(One)
    // The arguments quantify one variable starting at variable 0.
    assertThat(v(0).intersect(m, v(1), Quiet).exists(m, 0, 1, Quiet)).isEqualTo(v(1))
    // relprod is exists over the conjunction
    val g = v(1).complement(m, Quiet).unite(m, v(2), Quiet)
    // Both sides quantify the single variable 1, so relprod has to give the same node as the
    // intersection followed by exists.
    assertThat(f.relprod(m, g, 1, 1, Quiet)).isEqualTo(f.intersect(m, g, Quiet).exists(m, 1, 1, Quiet))
    assertThat(f.superset(m, v(2), Quiet)).isTrue()
    assertThat(v(2).superset(m, f, Quiet)).isFalse()
    // rename moves x2 to x5
    assertThat(v(2).rename(m, 2, 1, 3, Quiet)).isEqualTo(v(5))
    // Variables 0 and 3 are equal in two assignments, 00 and 11.
    assertThat(BddNode.makeEquals(m, 0, 3).getNumOfTuples(m, intArrayOf(0, 3), intArrayOf(1, 1), intArrayOf(2, 2))).isEqualTo(2)
  }

  @Test
  fun `counting respects the limit of each domain`() {
    // a 2-bit domain at variables 0..1 with values below 3
    assertThat(One.getNumOfTuples(m, intArrayOf(0), intArrayOf(2), intArrayOf(3))).isEqualTo(3)
    // The value 2 goes into the 2-bit domain at variable 0.
    val two = Zero.addTuple(m, intArrayOf(0), intArrayOf(2), intArrayOf(2))
    assertThat(two.getNTuples(m, intArrayOf(0), intArrayOf(2), intArrayOf(4), -1).map { it.toList() }).containsExactly(listOf(2))
    // With a limit of 2, the stored value 2 is out of range, so the count is zero.
    assertThat(two.getNumOfTuples(m, intArrayOf(0), intArrayOf(2), intArrayOf(2))).isZero()
    // a limited listing gives -1 for a free domain
    assertThat(One.getNTuples(m, intArrayOf(0), intArrayOf(2), intArrayOf(4), 10).map { it.toList() }).containsExactly(listOf(-1))
  }

  @Test
  fun `the node store past its limit overflows, and so does a variable past the last`() {
    // each node's child is the newest node, so it is stored at once, until the store would grow past 1 shl 26 ids
    var chain = m.lookupNode(0, Zero, v(0))
    // Each new node points to the node made just before it, so no node is reused and the store
    // keeps growing until the manager throws.
    assertThatThrownBy { while (true) chain = m.lookupNode(0, Zero, chain) }.isInstanceOf(DfaMemoryOverflowException::class.java)
    // The last node that was made has an id of at least 1 shl 26, or 67,108,864.
    assertThat(chain.id).isGreaterThanOrEqualTo(1 shl 26)
    // Variable 4096 is rejected even by a fresh, empty manager.
    assertThatThrownBy { BddManager(m.descriptor).lookupNode(4096, Zero, One) }.isInstanceOf(DfaMemoryOverflowException::class.java)
  }

  @Test
  fun `a manager read back from a stream and a clone give the same functions`() {
    val f = formula(m)
    val bytes = ByteArrayOutputStream()
    // writeToStream is an extension from BddManager's companion, imported above.
    m.writeToStream(DataOutputStream(bytes))
    val read = BddManager.readFromStream(m.descriptor, DataInputStream(ByteArrayInputStream(bytes.toByteArray())))
    val tuples = { manager: BddManager -> f.getNTuples(manager, intArrayOf(0, 1, 2), intArrayOf(1, 1, 1), intArrayOf(2, 2, 2), -1).map { it.toList() } }
    // The manager read back lists the same 5 assignments as the original, matching the count in
    // the first test.
    assertThat(tuples(read)).isEqualTo(tuples(m)).hasSize(5)

    val clone = m.clone()
    // Building the formula again in the clone gives a node equal to f, so the clone keeps the
    // original's nodes.
    assertThat(formula(clone)).isEqualTo(f)
    assertThat(tuples(clone)).isEqualTo(tuples(m))
    // the clone goes on by itself
    val h = f.intersect(clone, clone.lookupNode(7, Zero, One), Quiet)
    assertThat(h.getNumOfTuples(clone, intArrayOf(0, 1, 2, 7), IntArray(4) { 1 }, IntArray(4) { 2 })).isEqualTo(5)
  }

  @Test
  fun `the store grows and a mark set covers every reachable node`() {
    var chain = One
    // Builds one node for each variable from 300 down to 0, each with the node built before it as
    // a child, giving 301 nodes.
    for (variable in 300 downTo 0) chain = m.lookupNode(variable, chain, Zero)
    // The count is 301, one node per variable, so the two terminals are not counted.
    assertThat(chain.countReachableNodes(m)).isEqualTo(301)
    // Variables 298, 299 and 300 appear in the chain, and 301 does not.
    assertThat(chain.testVarsPerBit(m, 298, 4).toList()).containsExactly(true, true, true, false)
    assertThat(m.getMemoryStat().nodeCount).isGreaterThan(64)
  }
}
