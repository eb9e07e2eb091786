/*
 * Represents a relation over an ordered list of domains as one BDD root held in the BddManager of
 * a PlainRelationsManager. Each domain occupies a range of BDD variables starting at its firstVar,
 * with a bit length taken from the symbol table. Every operation that yields a relation wraps a
 * new or shared root in a new PlainRelation and leaves this one unchanged. getDomainsInfo sorts
 * the domains into ascending order, which is the variable layout the BddNode tuple routines work
 * in, and tuple arrays are permuted into and out of that order. Binary operations either demand
 * identical domain arrays or, in the unsafe variants, unite the domain lists, while migrate moves
 * a relation to another manager and symbol table.
 */
package com.intellij.rml.dfa.impl.relations.plain

import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.bdd.BddManager
import com.intellij.rml.dfa.impl.bdd.BddNode
import com.intellij.rml.dfa.impl.bdd.Predicate
import com.intellij.rml.dfa.impl.domains.Domain
import com.intellij.rml.dfa.impl.domains.DomainType
import com.intellij.rml.dfa.impl.domains.DomainTypeManager
import com.intellij.rml.dfa.impl.relations.IImmutableRelation
import com.intellij.rml.dfa.impl.relations.IRelation
import com.intellij.rml.dfa.impl.relations.IRelationsManager
import com.intellij.rml.dfa.impl.symtable.MutableSymbolTable
import com.intellij.rml.dfa.impl.symtable.SymbolTable
import com.intellij.rml.dfa.impl.symtable.SymbolTableWithDependencies
import com.intellij.rml.dfa.impl.ui.Messages
import com.intellij.rml.dfa.impl.utils.ArrayHelper
import com.intellij.rml.dfa.impl.utils.SortedArrayHelper
import com.intellij.rml.dfa.utils.Cancellation
import com.intellij.util.ArrayUtil
import java.io.DataInput
import java.io.DataOutput
import java.util.Objects

/**
 * The primary constructor takes the root and the domains as given, and the order of domains fixes
 * the column order of every tuple this relation accepts or returns.
 */
class PlainRelation private constructor(private val relationsManager: PlainRelationsManager, val root: BddNode, private val domains: Array<Domain>) : IRelation {
  /**
   * Starts as the empty relation over the domains that DomainType.getCorrespondingDomains picks
   * for the given types.
   */
  constructor(manager: PlainRelationsManager, types: Array<DomainType>) : this(manager, DomainType.getCorrespondingDomains(types))
  /**
   * With full set to true the root is BddNode.One, so every assignment is in the relation;
   * otherwise it is BddNode.Zero, the empty relation.
   */
  @JvmOverloads
  constructor(manager: PlainRelationsManager, domains: Array<Domain>, full: Boolean = false) : this(manager, if (full) BddNode.One else BddNode.Zero, domains)

  /**
   * Every BddNode operation in this class is run through this manager, so all roots combined here
   * must belong to it.
   */
  private val bddManager: BddManager = relationsManager.bddManager

  /**
   * Returns the backing array itself; its order is the tuple column order used by addTuple,
   * getAllTuples and getAttributes.
   */
  override fun getDomains(): Array<Domain> {
    return domains
  }

  override fun getDomain(index: Int): Domain {
    return domains[index]
  }

  override fun getDomainTypes(): Array<DomainType> {
    return domains.map { it.type }.toTypedArray()
  }

  override fun getDomainType(index: Int): DomainType {
    return domains[index].type
  }

  /**
   * The clone shares both the root and the domain array with this relation.
   */
  override fun getClone(): IRelation {
    return PlainRelation(relationsManager, root, domains)
  }

  /**
   * Only the domain list grows; the root is kept, so the added domains are left unconstrained.
   * Throws unless ArrayHelper.isSuperset(domains, newDomains) holds.
   */
  override fun extendDomains(newDomains: Array<Domain>): IRelation {
    if (!ArrayHelper.isSuperset(domains, newDomains)) {
      throwException(Messages.getString("${this::class.java.name}-0"))
    }
    return PlainRelation(relationsManager, root, newDomains)
  }

  /**
   * The root stays as it is because each domain's bits are fixed by its firstVar; only the column
   * order of tuples changes, so the two arrays must hold the same domains.
   */
  override fun reorderDomains(newDomains: Array<Domain>): IRelation {
    if (!ArrayHelper.setEqual(domains, newDomains)) {
      throwException(Messages.getString("${this::class.java.name}-0"))
    }
    return PlainRelation(relationsManager, root, newDomains)
  }

  /**
   * Builds the per-domain layout in ascending domain order: perm[i] is the index in dom of the
   * i-th smallest domain, and domStarts, domLengths and limits are all indexed by that sorted
   * position.
   */
  private fun getDomainsInfo(dom: Array<Domain> = domains, shortContextDomain: Boolean = false): DomainsInfo {
    val perm = SortedArrayHelper.getAscendingPermutation(dom)
    val domStarts = IntArray(dom.size)
    val domLengths = IntArray(dom.size)
    val limits = IntArray(dom.size)
    for (i in dom.indices) {
      val type = dom[perm[i]].type
      val info = relationsManager.symbolTable.getAttributesInfo(type)
      // In short mode a context domain shrinks to the span of bits the root tests. For dependent
      // bits [2, 5] the start is firstVar + 2 and the length is 5 - 2 + 1 = 4.
      if (shortContextDomain && type.isContextType) {
        // Only the bits the relation actually depends on are taken into account
        val dependentVars = getVarsDependencies(perm[i])
        // With no dependent bits min is 0 and max is -1, which gives a length of 0.
        val min = dependentVars.minOrNull() ?: 0
        val max = dependentVars.maxOrNull() ?: -1

        domStarts[i] = dom[perm[i]].firstVar + min
        domLengths[i] = max - min + 1
      }
      else {
        domStarts[i] = dom[perm[i]].firstVar
        domLengths[i] = info.bitLength
      }
      // limits always comes from numOfAttributes, even when the bit range was shortened.
      limits[i] = info.numOfAttributes
    }
    return DomainsInfo(domStarts, domLengths, perm, limits)
  }

  /**
   * Every array is in sorted-domain order; destructuring picks fields by position, so a shorter
   * destructuring drops the trailing fields.
   */
  private data class DomainsInfo(val domStarts: IntArray, val domLengths: IntArray, val perm: IntArray, val limits: IntArray)

  /**
   * A count of -1 means all tuples at full domain lengths; any other count switches context
   * domains to their shortened bit spans. getNTuples returns tuples in sorted order, and
   * applyInversePerm rearranges each one so that its values line up with getDomains().
   */
  override fun getAllTuples(numOfTuples: Int): Array<IntArray> {
    val (domStarts, domLengths, perm, limits) = getDomainsInfo(shortContextDomain = numOfTuples != -1)
    val result = root.getNTuples(bddManager, domStarts, domLengths, limits, numOfTuples)
    for (x in result) {
      SortedArrayHelper.applyInversePerm(x, perm)
    }
    return result
  }

  override fun getAllTuples(): Array<IntArray> {
    return getAllTuples(-1)
  }

  /**
   * Turns the integer tuples into attributes column by column. The codes -2 and -1 become the
   * shared sentinel attributes from the companion object, and any other code is looked up in the
   * symbol table using the type of that column's domain.
   */
  override fun getAttributes(numOfTuples: Int, symbolTable: SymbolTable): Array<Array<Attribute?>> {
    return getAllTuples(numOfTuples).map { tuple -> tuple.mapIndexed { domainIndex, attr ->
      when (attr) {
        -2 -> unlimitedSetAttribute
        -1 -> completeSetAttribute
        else -> {
          val types = domains[domainIndex].type
          symbolTable.getAttribute(types, attr)
        }
      }
    }.toTypedArray() }.toTypedArray()

  }

  /**
   * getPossibleTuples returns, for each sorted position, the set of values that occur in that
   * domain. result[i] belongs to domains[perm[i]], and each value is added to destTable together
   * with a note naming the source table and the relation.
   */
  override fun copyAttributes(relationName: String, sourceTable: SymbolTable, destTable: MutableSymbolTable) {
    val (domStarts, domLengths, perm, limits) = getDomainsInfo()
    val result = root.getPossibleTuples(bddManager, domStarts, domLengths, limits)
    for (i in perm.indices) {
      val type = domains[perm[i]].type
      result[i].forEach { attr ->
        destTable.addAttribute(sourceTable.getAttribute(type, attr), type,
                               "Migrated from", "$sourceTable ($relationName)")
      }
    }
  }

  override fun getAttributes(symbolTable: SymbolTable): Array<Array<Attribute?>> {
    return getAttributes(-1, symbolTable)
  }

  /**
   * Counts tuples over the full bit lengths, bounded per domain by the limits from the symbol
   * table.
   */
  override fun getNumOfTuples(): Long {
    val (domStarts, domLengths, _, limits) = getDomainsInfo()
    return root.getNumOfTuples(bddManager, domStarts, domLengths, limits)
  }

  override fun getNumOfBDDNodes(): Long {
    return root.countReachableNodes(bddManager)
  }

  /**
   * values must be given in getDomains() order. applyPerm works on the caller's array itself, so
   * that array is left in sorted-domain order, which is the order root.addTuple expects.
   */
  override fun addTuple(values: IntArray): IRelation {
    val (domStarts, domLengths, perm) = getDomainsInfo()
    SortedArrayHelper.applyPerm(values, perm)
    return PlainRelation(relationsManager, root.addTuple(bddManager, domStarts, domLengths, values), domains)
  }

  /**
   * The domains are kept, and the complement is taken by the BDD over its variables.
   */
  override fun complement(cancellation: Cancellation): IRelation {
    return PlainRelation(relationsManager, root.complement(bddManager, cancellation), domains)
  }

  /**
   * Requires the other relation to be a PlainRelation with exactly the same domains in the same
   * order; otherwise it throws.
   */
  override fun intersect(relation: IRelation, cancellation: Cancellation): IRelation {
    if (!domains.contentEquals((relation as PlainRelation).domains)) {
      throwException(Messages.getString("${this::class.java.name}-1"))
    }
    return PlainRelation(relationsManager, root.intersect(bddManager, relation.root, cancellation), domains)
  }

  /**
   * No domain check is made, and the result carries the union of both domain lists. Because each
   * domain is a fixed range of variables, intersecting roots over different domains joins the two
   * relations on the domains they share.
   */
  override fun unsafeIntersect(relation: IRelation, cancellation: Cancellation): IRelation {
    return PlainRelation(relationsManager, root.intersect(bddManager, (relation as PlainRelation).root, cancellation), ArrayHelper.uniteArrays(domains, relation.domains) as Array<Domain>)
  }

  override fun unite(relation: IRelation, cancellation: Cancellation): IRelation {
    if (!domains.contentEquals((relation as PlainRelation).domains)) {
      throwException(Messages.getString("${this::class.java.name}-2"))
    }
    return PlainRelation(relationsManager, root.unite(bddManager, relation.root, cancellation), domains)
  }

  /**
   * A tuple that comes from only one side leaves the domains found only in the other side
   * unconstrained.
   */
  override fun unsafeUnite(relation: IRelation, cancellation: Cancellation): IRelation {
    return PlainRelation(relationsManager, root.unite(bddManager, (relation as PlainRelation).root, cancellation), ArrayHelper.uniteArrays(domains, relation.domains) as Array<Domain>)
  }

  /**
   * Unlike intersect and unite, no domain check is made here, and the domains are united as in the
   * unsafe variants.
   */
  override fun subtract(relation: IRelation, cancellation: Cancellation): IRelation {
    return PlainRelation(relationsManager, root.subtract(bddManager, (relation as PlainRelation).root, cancellation),
                         ArrayHelper.uniteArrays(domains, relation.domains) as Array<Domain>)
  }

  /**
   * Quantifies out the whole bit range of the domain and removes that domain from the list, so
   * every later column moves down by one index.
   */
  override fun exists(index: Int, cancellation: Cancellation): IRelation {
    val domain = domains[index]
    val newDomains = ArrayUtil.remove(domains, index)
    return PlainRelation(relationsManager, root.exists(bddManager, domain.firstVar, relationsManager.getBitLength(domain), cancellation), newDomains)
  }

  /**
   * Throws if the domain is not in this relation.
   */
  override fun exists(domain: Domain, cancellation: Cancellation): IRelation {
    val index = domains.indexOf(domain)
    if (index == -1) {
      throwException(Messages.getString("${this::class.java.name}-3"))
    }
    return exists(index, cancellation)
  }

  /**
   * Keeps one column by quantifying out every other domain. The lookup is by Domain, not by index,
   * because each exists call shifts the indices. If domain is absent, every column is removed.
   */
  override fun select(domain: Domain, cancellation: Cancellation): IRelation {
    var result: IRelation = this
    for (curDomain in domains) {
      if (curDomain != domain) {
        result = result.exists(curDomain, cancellation)
      }
    }
    return result
  }

  // Renames bit by bit through equality constraints, so overlapping variable ranges stay correct
  private fun renameSafe(root: BddNode, oldDomain: Domain, newDomain: Domain, cancellation: Cancellation): BddNode {
    var result = root
    val range = 0 until relationsManager.getBitLength(oldDomain)
    // The direction decides whether an old bit is quantified out before the same variable is
    // reused as a new bit. For old vars 10..13 and new vars 8..11 processed from low to high, step
    // 0 ties v8 to v10 and drops v10, so step 2 can then tie v10 to v12 without a clash.
    val iterationRange = if (oldDomain > newDomain) range else range.reversed()
    for (i in iterationRange) {
      // makeEquals ties the new bit to the old one, and the following exists drops the old bit,
      // which moves its value over.
      val pair = BddNode.makeEquals(bddManager, oldDomain.firstVar + i, newDomain.firstVar + i)
      result = result.intersect(bddManager, pair, cancellation)
      result = result.exists(bddManager, oldDomain.firstVar + i, cancellation)
    }
    return result
  }

  /**
   * Renaming a domain onto itself returns a clone; the check that the types match is made in
   * renameRoot.
   */
  override fun rename(domainIndex: Int, newDomain: Domain, cancellation: Cancellation): IRelation {
    if (domains[domainIndex] == newDomain) {
      return clone
    }
    val newDomains = domains.clone()
    newDomains[domainIndex] = newDomain
    return PlainRelation(relationsManager, renameRoot(root, domains[domainIndex], newDomain, cancellation), newDomains)
  }

  private fun renameRoot(root: BddNode, oldDomain: Domain, newDomain: Domain, cancellation: Cancellation): BddNode {
    if (oldDomain.type != newDomain.type) {
      throwException(Messages.getString("${this::class.java.name}-4"))
    }
    if (oldDomain == newDomain) {
      return root
    }
    // Picks the variables that lie between the old and new positions, including the target range.
    // Moving up from firstVar 0 to firstVar 8 with length 4 gives firstVar 4 and length 8 + 4 - 0
    // - 4 = 8, so vars 4..11 are checked.
    var firstVar = oldDomain.firstVar + relationsManager.getBitLength(oldDomain)
    var length = newDomain.firstVar + relationsManager.getBitLength(newDomain) - oldDomain.firstVar - relationsManager.getBitLength(
        oldDomain)
    // Moving down from 8 to 0 instead checks vars 0..7, that is, from the new start up to the old
    // start.
    if (oldDomain.firstVar > newDomain.firstVar) {
      firstVar = newDomain.firstVar
      length = oldDomain.firstVar - newDomain.firstVar
    }
    // A plain shift is only possible when no variables between the domains are in use
    return if (root.testVars(bddManager, firstVar, length)) renameSafe(root, oldDomain, newDomain, cancellation)
    else root.rename(bddManager, oldDomain.firstVar,
                     relationsManager.getBitLength(oldDomain), newDomain.firstVar - oldDomain.firstVar, cancellation)
  }

  override fun rename(oldDomain: Domain, newDomain: Domain, cancellation: Cancellation): IRelation {
    val index = domains.indexOf(oldDomain)
    if (index == -1) {
      throwException(Messages.getString("${this::class.java.name}-5"))
    }
    return rename(index, newDomain, cancellation)
  }

  /**
   * Renames every column position by position in one call; each newDomains[i] must have the same
   * type as domains[i]. The root is rebuilt step by step through renameRoot, and currentDomains
   * tracks where each column sits at that moment.
   */
  override fun fastRename(newDomains: Array<Domain>, cancellation: Cancellation): IRelation {
    if (domains.size != newDomains.size) {
      throwException(Messages.getString("${this::class.java.name}-6"))
    }
    for (i in domains.indices) {
      if (domains[i].type != newDomains[i].type) {
        throwException(Messages.getString("${this::class.java.name}-6"))
      }
    }
    var root = root
    val currentDomains = domains.clone()
    val safeRename = BooleanArray(domains.size)
    val set = HashSet<Domain>()
    // A column whose target is still held by another column is parked. For a swap [A, B] to [B,
    // A], column 0 moves to a free C, column 1 then moves from B to the now free A, and the second
    // pass moves C to B.
    for (i in domains.indices) {
      set.clear()
      safeRename[i] = false
      val newDomain = newDomains[i]
      for (j in domains.indices) {
        if (i == j) continue
        val oldDomain = currentDomains[j]
        // set gathers the current domains of the other columns that share the target's type; the
        // type comparison is by reference.
        if (oldDomain.type === newDomain.type) set.add(oldDomain)
        if (oldDomain == newDomain) safeRename[i] = true
      }
      if (safeRename[i]) {
        // Target is still occupied: park the domain on a free one and finish in the second pass
        set.addAll(newDomains)
        var j = 0
        // Tries the domains of the type in order of index and takes the first one not in set, so
        // the loop depends on getDomain returning a free domain at some j.
        while (true) {
          val domain = newDomain.type.getDomain(j)
          if (!set.contains(domain)) {
            root = renameRoot(root, currentDomains[i], domain, cancellation)
            currentDomains[i] = domain
            break
          }
          j++
        }
      }
      else {
        root = renameRoot(root, currentDomains[i], newDomains[i], cancellation)
        currentDomains[i] = newDomains[i]
      }
    }
    // At this point every column that was not parked already sits on its target, so the parked
    // targets are free.
    for (i in domains.indices) {
      if (safeRename[i]) {
        root = renameRoot(root, currentDomains[i], newDomains[i], cancellation)
        currentDomains[i] = newDomains[i]
      }
    }
    return PlainRelation(relationsManager, root, currentDomains)
  }

  /**
   * Migrate relation from the source table and manager to the destination table and manager.
   */
  override fun migrate(
    sourceManager: IRelationsManager?,
    destManager: IRelationsManager,
    sourceTable: SymbolTable,
    destTable: SymbolTable,
    relationMode: Boolean, cancellation: Cancellation): IRelation {
    // The map relation in mapAttributes is used only when it belongs to the manager that is passed
    // in. Calling it once with the source manager and once with the destination manager therefore
    // lets each attribute map take effect in whichever manager holds it.
    if (relationMode) {
      val mapped = if (sourceManager != null) mapAttributes(destTable, sourceTable, cancellation, this, sourceManager) else this
      val s = migrateRelation(sourceTable, destTable, destManager, cancellation, mapped)
      return mapAttributes(destTable, sourceTable, cancellation, s, s.relationsManager)
    }
    else {
      // In tuple mode the relation is rebuilt attribute by attribute in destManager. Attributes
      // are matched by key in destTable, and any tuple with an attribute that has no match is
      // dropped.
      var result: IRelation = destManager.makeEmptyRelation(domainTypes)
      for (tuple in getAttributes(sourceTable)) {
        val mappedTuple = tuple.mapIndexed { idx, attr -> destTable.getAttributeIntOrNull(result.getDomainType(idx), attr!!.key) }
        if (mappedTuple.all { it != null }) {
          result = result.addTuple(mappedTuple.map { it!! }.toIntArray())
        }
      }
      return result
    }
  }

  /**
   * Relational product: the two roots are conjoined and the left domain at indexInLeft is
   * quantified out. The result keeps the union of both domain lists without that domain.
   */
  override fun relprod(relation: IRelation, indexInLeft: Int, cancellation: Cancellation): IRelation {
    val firstVar = domains[indexInLeft].firstVar
    val length = relationsManager.getBitLength(domains[indexInLeft])
    var newDomains: Array<Domain> = ArrayHelper.uniteArrays(domains, (relation as PlainRelation).domains) as Array<Domain>
    newDomains = ArrayUtil.remove(newDomains, domains[indexInLeft])
    return PlainRelation(relationsManager, root.relprod(bddManager, relation.root, firstVar, length, cancellation),
                         newDomains)
  }

  override fun relprod(relation: IRelation, domain: Domain, cancellation: Cancellation): IRelation {
    val index = domains.indexOf(domain)
    if (index == -1) {
      throwException(Messages.getString("${this::class.java.name}-7"))
    }
    return relprod(relation, index, cancellation)
  }

  /**
   * Intersects first and then quantifies out each domain in doms. Each index is looked up again in
   * the current result because every exists call shifts the columns; the method throws if a domain
   * is missing.
   */
  fun relprod(relation: IRelation, doms: Array<Domain?>, cancellation: Cancellation): IRelation {
    var result: PlainRelation = unsafeIntersect(relation, cancellation) as PlainRelation
    for (dom in doms) {
      val index = result.domains.indexOf(dom)
      if (index == -1) {
        throwException(Messages.getString("${this::class.java.name}-8"))
      }
      val oldResult: IRelation = result
      result = result.exists(index, cancellation) as PlainRelation
      oldResult.kill()
    }
    return result
  }

  /**
   * Conjoins with the single tuple of attribute on that domain and then removes the column. This
   * keeps only the tuples whose value there equals attribute, without that value.
   */
  override fun project(index: Int, attribute: Int, cancellation: Cancellation): IRelation {
    val deletedDomain = relationsManager.makeSingleTuple(domains[index], attribute)
    val result = relprod(deletedDomain, index, cancellation)
    deletedDomain.kill()
    return result
  }

  /**
   * Throws unless domains[index] is the greatest domain present. For each node from root.disjoin,
   * the pair holds the other columns restricted by that node, computed with relprod, and the node
   * itself as a one-column relation.
   */
  override fun disjoin(index: Int, cancellation: Cancellation): List<Pair<IRelation?, IRelation?>> {
    for (domain in domains) {
      if (domain > domains[index]) {
        throwException(Messages.getString("${this::class.java.name}-12"))
      }
    }
    val firstVar = domains[index].firstVar
    val length = relationsManager.getBitLength(domains[index])
    return root.disjoin(bddManager, firstVar).map { node: BddNode ->
      val r: IRelation = PlainRelation(relationsManager, root.relprod(bddManager, node, firstVar, length, cancellation),
                                       ArrayUtil.remove(domains, index))
      r to PlainRelation(relationsManager, node, arrayOf(domains[index])).clone
    }
  }

  override fun generateCondition(): Predicate {
    return root.generateCondition(bddManager)
  }

  /**
   * Needs exactly two domains of the same type. For each attribute k, project(1, k) leaves the
   * sources x with x->k, project(0, k) leaves the targets y with k->y, and their unsafe
   * intersection adds every pair (x, y). With edges (0,1) and (1,2), step k = 1 adds (0,2).
   */
  override fun transitiveClosure(cancellation: Cancellation): IRelation {
    if (domains.size != 2 || domains[0].type != domains[1].type) {
      throwException(Messages.getString("${this::class.java.name}-9"))
    }
    // n is the number of attributes of the type, so every value is used once as the intermediate
    // node k.
    val n = relationsManager.symbolTable.getAttributesInfo(domains[0].type).numOfAttributes
    var result: IRelation = clone
    for (k in 0 until n) {
      cancellation.checkCancelled()
      val proj1: IRelation = result.project(1, k, cancellation)
      val proj2: IRelation = result.project(0, k, cancellation)
      val work = proj1.unsafeIntersect(proj2, cancellation)
      val oldResult: IRelation = result
      result = result.unite(work, cancellation)
      proj1.kill()
      proj2.kill()
      work.kill()
      oldResult.kill()
    }
    return result
  }

  /**
   * Adds the special last domain of the type as a temporary column, lets root.addOrder fill it
   * using startingFrom and max, and then renames that column onto domain.
   */
  override fun addOrder(domain: Domain, startingFrom: Int, max: Int, cancellation: Cancellation): IRelation {
    val orderDomain = domain.type.specialLastDomain
    val newDomains = ArrayHelper.uniteArrays(domains, arrayOf(orderDomain)) as Array<Domain>
    // The layout is computed for the extended domain list, so the temporary column's bits are
    // included.
    val (domStarts, domLengths, _) = getDomainsInfo(newDomains)
    val ordered: IRelation = PlainRelation(relationsManager, root.addOrder(bddManager, domStarts, domLengths, startingFrom, max), newDomains)
    val result = ordered.rename(orderDomain, domain, cancellation)
    ordered.kill()
    return result
  }

  /**
   * Returns the bit offsets, relative to the domain's firstVar, that the root depends on. A 4-bit
   * domain that depends on its bits 1 and 3 gives [1, 3]; getDomainsInfo uses these to shorten
   * context domains.
   */
  override fun getVarsDependencies(index: Int): List<Int> {
    val bitLength = relationsManager.getBitLength(domains[index])
    val dependsOnBit = root.testVarsPerBit(bddManager, domains[index].firstVar, bitLength)
    val result = ArrayList<Int>()
    for (i in 0 until bitLength) {
      if (dependsOnBit[i]) {
        result.add(i)
      }
    }
    return result
  }

  /**
   * Wraps the same root and domains for another manager, which must be a PlainRelationsManager.
   */
  override fun makeMutableRelation(manager: IRelationsManager): IRelation {
    return PlainRelation(manager as PlainRelationsManager, root, domains)
  }

  /**
   * Relations with different domain arrays cause an exception rather than a false result.
   */
  override fun equals(relation: IRelation): Boolean {
    if (!domains.contentEquals((relation as PlainRelation).domains)) {
      throwException(Messages.getString("${this::class.java.name}-10"))
    }
    return root.equals(relation.root)
  }

  /**
   * Goes through equals(IRelation), so the domain check and its exception also apply here.
   */
  override fun equals(other: Any?): Boolean {
    return other is PlainRelation && equals(other as IRelation)
  }

  /**
   * Combines the root with the content hash of the domain array.
   */
  override fun hashCode(): Int {
    var result = Objects.hash(root)
    result = 31 * result + domains.contentHashCode()
    return result
  }

  /**
   * True when this root is a superset of the other root; the domains must match exactly, as in
   * intersect.
   */
  override fun contains(relation: IRelation, cancellation: Cancellation): Boolean {
    if (!domains.contentEquals((relation as PlainRelation).domains)) {
      throwException(Messages.getString("${this::class.java.name}-11"))
    }
    return root.superset(bddManager, relation.root, cancellation)
  }

  /**
   * Empty exactly when the root is the Zero terminal.
   */
  override fun isEmpty(): Boolean {
    return root.equals(BddNode.Zero)
  }

  /**
   * Nothing is held beyond the root and the domains, so there is nothing to release here.
   */
  override fun kill() {}

  /**
   * Writes the domain count, each domain, and then only the root's id; load reads them back in the
   * same order and wraps the id in a BddNode.
   */
  override fun save(stream: DataOutput) {
    stream.writeInt(domains.size)
    for (domain in domains) {
      domain.save(stream)
    }
    stream.writeInt(root.id)
  }

  override fun debugView(): Any {
    return relationsManager.bddManager.debugView(root)
  }

  /**
   * The message includes the BddManager's text form.
   */
  private fun throwException(message: String): Nothing {
    throw DfaInternalException(bddManager.toString(), message)
  }

  /**
   * Uses this relation's layout and records, for each sorted position, how many bits a domain
   * gains or loses between the two tables. A nonzero change is accepted only when destTable is a
   * SymbolTableWithDependencies. root.migrate builds the node in the destination BddManager.
   */
  private fun migrateRelation(sourceTable: SymbolTable, destTable: SymbolTable, destManager: IRelationsManager, cancellation: Cancellation,
                              relation: PlainRelation): PlainRelation {
    val (domStarts, domLengths, perm) = getDomainsInfo()
    val domLengthDeltas = IntArray(domains.size)
    for (i in domains.indices) {
      val type = domains[perm[i]].type
      val sourceInfo = sourceTable.getAttributesInfo(type)
      val destInfo = destTable.getAttributesInfo(type)
      domLengthDeltas[i] = destInfo.bitLength - sourceInfo.bitLength
      if (destTable !is SymbolTableWithDependencies && domLengthDeltas[i] != 0) {
        throwException("Extending domains in non-local mode")
      }
    }
    val root = relation.root
    val migratedNode = root.migrate(relation.bddManager, destManager.bddManager, domStarts, domLengths, domLengthDeltas, cancellation)
    return PlainRelation(destManager as PlainRelationsManager, migratedNode, domains)
  }

  /**
   * For each non-integer domain type that has an attribute map from destTable, each source column
   * of that type is replaced through relprod by a temporary column carrying the mapped value, and
   * then renamed back. The result is finally reordered to the input's domain order.
   */
  private fun mapAttributes(destTable: SymbolTable, sourceTable: SymbolTable, cancellation: Cancellation, relation: PlainRelation,
                            relationsManager: IRelationsManager): PlainRelation {
    var result: IRelation = relation.makeMutableRelation(relationsManager)
    for (domainType in domains.map { it.type }.toSet()) {
      val dependencies = if (destTable is SymbolTableWithDependencies) destTable else null
      val mapRelation = dependencies?.getAttributesMap(sourceTable, domainType)
      // Without a SymbolTableWithDependencies there is no map, so every type is skipped and only
      // the manager change and the reordering take place.
      if (domainType.isIntegerType || mapRelation == null) continue
      if ((mapRelation as PlainRelation).relationsManager != relationsManager) continue
      val srcDomains = relation.domains.filter { it.type == domainType }
      // The temporary domains are numbered after the largest source domain of the type. Source
      // domains of orders 0 and 1 get temporaries of orders 2 and 3, so they cannot collide.
      val destDomainsStartIndex = domainType.getDomainOrder(srcDomains.max()) + 1
      val destDomains = srcDomains.indices.map { domainType.getDomain(destDomainsStartIndex + it) }
      for ((index, srcDomain) in srcDomains.withIndex().reversed()) {
        // The source domains of the type must be in ascending order; otherwise the method throws.
        if (index > 0 && srcDomains[index - 1] > srcDomains[index]) {
          throwException("Domains are not sorted")
        }
        val destDomain = destDomains[index]
        // Column 0 of the map is placed on the source domain and column 1 on the temporary domain,
        // so the product over srcDomain swaps the source value for the mapped one.
        val mapper: IRelation = mapRelation.rename(1, destDomain, cancellation)
          .rename(0, srcDomain, cancellation)
        result = result.relprod(mapper, srcDomain, cancellation) as PlainRelation
      }
      for ((index, srcDomain) in srcDomains.withIndex()) {
        result = result.rename(destDomains[index], srcDomain, cancellation)
      }
    }
    return result.reorderDomains(relation.domains) as PlainRelation
  }

  /**
   * Sentinel attributes that getAttributes returns for the tuple codes -1 and -2.
   */
  companion object {
    val completeSetAttribute = Attribute("*")
    val unlimitedSetAttribute = Attribute("--*--")

    /**
     * Reads the layout written by save. The root is rebuilt from its id alone, so the id must
     * refer to a node in the given manager's BddManager.
     */
    fun load(typeManager: DomainTypeManager, relationsManager: PlainRelationsManager, stream: DataInput): IImmutableRelation {
      val domainsCnt = stream.readInt()
      val domains: Array<Domain> = (0 until domainsCnt).map { Domain.load(typeManager, stream) }.toTypedArray()
      val root = BddNode(stream.readInt())
      return PlainRelation(relationsManager, root, domains)
    }
  }
}
