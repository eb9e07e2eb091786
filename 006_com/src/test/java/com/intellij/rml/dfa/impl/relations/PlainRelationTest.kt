/*
 * Tests PlainRelation over one domain type N and a symbol table with four attributes a to d. Each
 * relation is written as strings whose characters are attribute names, and results are read back
 * the same way through pairs(). edges is the chain a -> b -> c -> d over domains n0 and n1. The
 * tests cover set operations, joins, renaming, transitive closure and saving with the BDD manager.
 * Relations whose domains don't fit an operation must throw DfaInternalException.
 */
package com.intellij.rml.dfa.impl.relations

import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.Quiet
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.bdd.BddManager
import com.intellij.rml.dfa.impl.bdd.BddManager.Companion.writeToStream
import com.intellij.rml.dfa.impl.domains.DomainType
import com.intellij.rml.dfa.impl.domains.DomainTypeManager
import com.intellij.rml.dfa.impl.providers.RmlProviderDescriptor
import com.intellij.rml.dfa.impl.relations.plain.PlainRelation
import com.intellij.rml.dfa.impl.relations.plain.PlainRelationsManager
import com.intellij.rml.dfa.impl.symtable.MutableSymbolTable
import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

class PlainRelationTest {
  private val types = DomainTypeManager()
  private val node: DomainType = types.createDomainType("N", 2, 3)
  /**
   * The attributes are added in order a, b, c, d, and id() reads their ints back from this table.
   */
  private val symbols = MutableSymbolTable().apply { for (name in listOf("a", "b", "c", "d")) addAttribute(Attribute(name), node) }
  private val manager = PlainRelationsManager(RmlProviderDescriptor("test"), symbols)
  private val n0 = node.getDomain(0)
  private val n1 = node.getDomain(1)
  private val n2 = node.getDomain(2)

  /**
   * The !! fails for a name that is not in the table.
   */
  private fun id(name: String) = symbols.getAttributeIntOrNull(node, name)!!

  /**
   * Each character of an edge string is one attribute, so "ab" becomes the tuple (id(a), id(b));
   * the fold starts from an empty relation over the given domains.
   */
  private fun relation(vararg edges: String, over: Array<com.intellij.rml.dfa.impl.domains.Domain> = arrayOf(n0, n1)): IRelation =
    edges.fold(PlainRelation(manager, over) as IRelation) { r, e -> r.addTuple(e.map { id(it.toString()) }.toIntArray()) }

  /**
   * Joins each tuple's attribute keys, so the tuple (a, b) reads as "ab".
   */
  private fun IRelation.pairs(): Set<String> = getAttributes(symbols).map { t -> t.joinToString("") { it!!.key } }.toSet()

  private val edges = relation("ab", "bc", "cd")

  @Test
  fun `tuples are added, listed and counted`() {
    assertThat(edges.numOfTuples).isEqualTo(3)
    assertThat(edges.pairs()).containsExactlyInAnyOrder("ab", "bc", "cd")
    assertThat(edges.getAllTuples(1).size).isEqualTo(1)
    // Columns follow the order of the domains given, so the same edge over n1, n0 still lists as
    // "ba".
    assertThat(relation("ba", over = arrayOf(n1, n0)).pairs()).containsExactly("ba")
  }

  @Test
  fun `set operations`() {
    // The complement is taken over all 4 x 4 attribute pairs, so it holds 16 - 3 = 13 tuples.
    assertThat(edges.complement(Quiet).numOfTuples).isEqualTo(16 - 3)
    val other = relation("ab", "ac")
    assertThat(edges.intersect(other, Quiet).pairs()).containsExactly("ab")
    assertThat(edges.unite(other, Quiet).pairs()).containsExactlyInAnyOrder("ab", "ac", "bc", "cd")
    assertThat(edges.subtract(other, Quiet).pairs()).containsExactlyInAnyOrder("bc", "cd")
    assertThat(edges.contains(relation("bc"), Quiet)).isTrue()
    assertThat(edges.contains(other, Quiet)).isFalse()
    // A relation over n0 and n2 does not match one over n0 and n1.
    assertThatThrownBy { edges.intersect(relation("ab", over = arrayOf(n0, n2)), Quiet) }.isInstanceOf(DfaInternalException::class.java)
  }

  @Test
  fun `only attributes of the symbol table are tuples`() {
    val three = MutableSymbolTable().apply { for (name in listOf("a", "b", "c")) addAttribute(Attribute(name), node) }
    val small = PlainRelation(PlainRelationsManager(RmlProviderDescriptor("small"), three), arrayOf(n0, n1))
    // The complement of an empty relation covers only the 3 x 3 pairs of attributes in this table,
    // not every value the domain can hold.
    assertThat(small.complement(Quiet).numOfTuples).isEqualTo(9)
  }

  @Test
  fun `relational product, exists, project and rename`() {
    // paths of length two: edges(x, y) and edges(y, z) over y
    val second = edges.fastRename(arrayOf(n1, n2), Quiet)
    // second holds edges over n1 and n2, so joining on n1 chains two edges: ab with bc gives ac,
    // and bc with cd gives bd.
    assertThat(edges.relprod(second, n1, Quiet).pairs()).containsExactlyInAnyOrder("ac", "bd")
    // Dropping column 1 keeps the sources a, b and c; d has no outgoing edge.
    assertThat(edges.exists(1, Quiet).pairs()).containsExactlyInAnyOrder("a", "b", "c")
    // Keeps the rows whose column 0 is b and leaves their other column, c.
    assertThat(edges.project(0, id("b"), Quiet).pairs()).containsExactly("c")
    val renamed = edges.rename(n1, n2, Quiet)
    assertThat(renamed.domains).containsExactly(n0, n2)
    // Renaming changes only the domain, not the tuples.
    assertThat(renamed.pairs()).isEqualTo(edges.pairs())
    // a swap of the two columns parks one of them on a free domain
    assertThat(edges.fastRename(arrayOf(n1, n0), Quiet).reorderDomains(arrayOf(n0, n1)).pairs()).containsExactlyInAnyOrder("ba", "cb", "dc")
    // A domain of another type cannot take n0's place.
    val otherType = types.createDomainType("M", 2, 1).getDomain(0)
    assertThatThrownBy { edges.rename(n0, otherType, Quiet) }
      .isInstanceOf(DfaInternalException::class.java)
  }

  @Test
  fun `transitive closure`() {
    // The closure of a -> b -> c -> d adds ac, bd and ad.
    assertThat(edges.transitiveClosure(Quiet).pairs()).containsExactlyInAnyOrder("ab", "bc", "cd", "ac", "bd", "ad")
    // A relation with one column cannot be closed.
    assertThatThrownBy { edges.exists(1, Quiet).transitiveClosure(Quiet) }.isInstanceOf(DfaInternalException::class.java)
  }

  @Test
  fun `a relation saved with its manager loads back`() {
    val bytes = ByteArrayOutputStream()
    // The manager's BDD nodes are written before the relation, and they are read back in the same
    // order below.
    DataOutputStream(bytes).use {
      manager.bddManager.writeToStream(it)
      edges.save(it)
    }
    val input = DataInputStream(ByteArrayInputStream(bytes.toByteArray()))
    // The new manager shares the same symbol table, so the loaded ids map back to the same names.
    val loaded = PlainRelationsManager(BddManager.readFromStream(RmlProviderDescriptor("read"), input), symbols)
    val relation = PlainRelation.load(types, loaded, input) as IRelation
    assertThat(relation.domains).containsExactly(n0, n1)
    assertThat(relation.pairs()).isEqualTo(edges.pairs())
  }
}
