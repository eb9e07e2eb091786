/*
 * Chooses which concrete domain each variable position and quantifier gets in relational
 * assignments by trying every admissible assignment, at least in the code shown, and scoring each
 * one. arrangeDomains must run first: it loads every relation's declared domains and types from
 * the variables manager and then hands this pool to ArrangeDomainsVisitor. collectDomainPlaces
 * gathers the places to fill per domain type and their nesting, and getArrangements lists the
 * candidate maps for one type. getArrangementCost prices a candidate by walking the expression
 * tree. getDomain reads back the chosen result from domainsMap.
 */
package com.intellij.rml.dfa.impl.rml

import com.intellij.rml.dfa.impl.domains.Domain
import com.intellij.rml.dfa.impl.domains.DomainType
import com.intellij.rml.dfa.impl.rml.ast.QueryNode
import com.intellij.rml.dfa.impl.rml.ast.RelExpr
import com.intellij.rml.dfa.impl.rml.ast.RelExprAttributeRegexp
import com.intellij.rml.dfa.impl.rml.ast.RelExprBinary
import com.intellij.rml.dfa.impl.rml.ast.RelExprComparison
import com.intellij.rml.dfa.impl.rml.ast.RelExprIf
import com.intellij.rml.dfa.impl.rml.ast.RelExprOrder
import com.intellij.rml.dfa.impl.rml.ast.RelExprPredefinedPredicate
import com.intellij.rml.dfa.impl.rml.ast.RelExprQuantify
import com.intellij.rml.dfa.impl.rml.ast.RelExprSingleAttribute
import com.intellij.rml.dfa.impl.rml.ast.RelExprUnary
import com.intellij.rml.dfa.impl.rml.ast.RelExprVar
import com.intellij.rml.dfa.impl.rml.ast.RelExprVarEquivalence
import com.intellij.rml.dfa.impl.rml.ast.RelExprVisitor
import com.intellij.rml.dfa.impl.rml.ast.Stmt
import com.intellij.rml.dfa.impl.rml.ast.StmtRelAssign
import com.intellij.rml.dfa.impl.scripts.VariablesManager
import com.intellij.rml.dfa.impl.ui.ThreadCallback
import com.intellij.rml.dfa.rml.dsl.ast.RmlDeclarationType
import com.intellij.util.containers.MultiMap
import kotlin.math.min

class BruteForceDomainsPool(val profiler: DomainPoolProfiler) : DomainsPool {
    /**
     * Domains each relation is stored in, by relation name and in column order; getArrangementCost
     * compares against these, so a relation missing here makes its non-null assertions throw.
     */
    private val relationsDomains: MutableMap<String, List<Domain>> = mutableMapOf()
    /**
     * Declared domain types of each relation in column order, filled alongside relationsDomains.
     */
    internal val relationsDomainTypes: MutableMap<String, List<DomainType>> = mutableMapOf()
    /**
     * Chosen domain for each (AST node id, variable name) place; getDomain reads only from this
     * map.
     */
    internal val domainsMap: MutableMap<DomainPlace, Domain> = mutableMapOf()

    /**
     * Throws a NullPointerException when no domain has been recorded for this node and name.
     */
    override fun getDomain(node: QueryNode, name: String): Domain {
        return domainsMap[DomainPlace(node.astNodeId, name)]!!
    }

    /**
     * Arranges domains for every operator of the given statement.
     */
    fun arrangeDomains(stmt: Stmt, manager: VariablesManager, threadCallback: ThreadCallback) {
        // Both relation tables must be filled before the visitor runs, since cost evaluation looks
        // up every relation the statement mentions.
        for (type in RmlDeclarationType.entries) {
            for (rel in manager.getRelations(type)) {
                relationsDomainTypes[rel.name] = rel.types.toList()
                relationsDomains[rel.name] = DomainType.getCorrespondingDomains(rel.types).toList()
            }
        }
        // The visitor receives this pool, so it can use the helper methods below and the maps
        // above.
        stmt.accept(ArrangeDomainsVisitor(this, threadCallback))
    }

    /**
     * @param stmt limits domains used in arrangement and gives relation domain corresponding types
     *            which are also used to compute arrangement cost
     * @param arrangement holds possible arrangement
     * @param defaultArrangements holds default arrangement which is used when arrangement not provided
     * @param loopsStack holds current loops stack
     * @return number reflecting the arrangement efficiency (the smaller is better)
     */
    internal fun getArrangementCost(
        stmt: StmtRelAssign,
        arrangement: Map<DomainPlace, Domain>,
        defaultArrangements: Map<DomainPlace, Domain>,
        loopsStack: List<Set<String>>,
        threadCallback: ThreadCallback
    ): Int {
        // Checked once per candidate, so a long brute-force search can be cancelled between
        // evaluations.
        threadCallback.checkCancelled()
        val domains: MutableMap<String, Domain> = mutableMapOf()
        // Throws if arrangeDomains has not registered the assigned relation.
        val canonicalDomains = relationsDomains[stmt.relName]!!
        val exprDomains: MutableMap<RelExpr, Set<Domain>> = mutableMapOf()
        // holds all domains in correct order used in function
        val resultDomains: List<Domain> =
            stmt.domainNames.map {
                val domainPlace = DomainPlace(stmt.astNodeId, it)
                // A place left out of the candidate falls back to the default, which must then
                // contain it.
                val domain = arrangement[domainPlace] ?: defaultArrangements[domainPlace]!!
                domains[it] = domain
                domain
            }
        // Base cost is one per result column whose domain differs from the relation's stored
        // domain; for example, stored (D0, D1) against chosen (D0, D2) starts at 1.
        var cost = resultDomains.zip(canonicalDomains).count { it.first != it.second }

        val expr = stmt.expr
        var updateOperand: RelExprVar? = null
        // An expression `R(a, b) op ...` whose left operand reads the target relation with the
        // same names in the same order is flagged as an update; this mutates the AST node and
        // exempts that operand from the loop and sorter penalties below.
        if (expr is RelExprBinary) {
            val left = expr.left
            if (left is RelExprVar && left.relName == stmt.relName && stmt.domainNames.indices.all { stmt.domainNames[it] == left.getDomainName(it) }) {
                updateOperand = left
                expr.isUpdateOperation = true
            }
        }
        expr.accept(object : RelExprVisitor() {
            // Binds the quantified name to its place's domain for the subtree; visitQuantifyEnd
            // unbinds it, so names resolve only inside their quantifier.
            override fun visitQuantifyStart(expr: RelExprQuantify): Boolean {
                val domainPlace = DomainPlace(expr.astNodeId, expr.quantifier)
                domains[expr.quantifier] = arrangement[domainPlace] ?: defaultArrangements[domainPlace]!!
                return true
            }

            // The quantified domain is projected out of the operand's domain set.
            override fun visitQuantifyEnd(expr: RelExprQuantify) {
                val removedDomain = domains.remove(expr.quantifier)!!
                exprDomains[expr] = exprDomains[expr.operand]!! - removedDomain
            }

            override fun visitVar(expr: RelExprVar) {
                val oldDomains = relationsDomains[expr.relName]!!
                val newDomains = mutableListOf<Domain>()
                val newFilteredDomains = mutableSetOf<Domain>()
                // A column whose flag is 0 reads the domain bound to its variable name; any other
                // flag keeps the relation's stored domain for that column and adds nothing to the
                // filtered set.
                for (i in expr.values.indices) {
                    if (expr.getFlag(i) == 0) {
                        val domain = domains[expr.getValue(i)]!!
                        newDomains.add(domain)
                        newFilteredDomains.add(domain)
                    } else {
                        newDomains.add(oldDomains[i])
                    }
                }
                // The rename penalty applies to every operand except the update operand, unless
                // the loop stack has exactly one entry that does not contain this relation.
                val loop = expr != updateOperand && (loopsStack.size != 1 || loopsStack.last().contains(expr.relName))
                if (loop) {
                    for (i in oldDomains.indices) {
                        if (oldDomains[i] != newDomains[i]) cost++

                        for (j in newDomains.indices) {
                            // Adds 5 when two columns with matching types swap their relative
                            // order by firstVar; for example, stored firstVar 0 and 10 becoming 10
                            // and 0.
                            if (i < j && oldDomains[i].type == newDomains[j].type && (oldDomains[i].firstVar < oldDomains[j].firstVar) != (newDomains[i].firstVar < newDomains[j].firstVar)) cost += 5
                        }
                    }
                }

                // Any nonzero flag marks the operand; each pair i<j whose stored domain at i
                // reappears at column j of the new layout costs 100, which dominates the smaller
                // penalties.
                val sorter = expr.flags.any { it != 0 }
                if (sorter && expr != updateOperand) {
                    for (i in oldDomains.indices) {
                        for (j in newDomains.indices) {
                            if (i < j && oldDomains[i] == newDomains[j]) {
                                cost += 100
                            }
                        }
                    }
                }
                exprDomains[expr] = newFilteredDomains
            }

            // A binary result carries the union of both operands' domains.
            override fun visitBinaryEnd(expr: RelExprBinary) {
                val leftDomains = exprDomains[expr.left]!!
                val rightDomains = exprDomains[expr.right]!!
                val resDomains = leftDomains + rightDomains
                // For opCode 1 or 3, the cost counts union members whose firstVar lies below the
                // smallest shared domain; with left {A:0, B:10} and right {B:10, C:20}, B is
                // shared and only A is lower, adding 1.
                if (expr.opCode == 1 || expr.opCode == 3) {
                    val firstCommonDomain = (leftDomains.intersect(rightDomains)).minByOrNull { it.firstVar }
                    cost += if (firstCommonDomain != null) {
                        resDomains.count { it.firstVar < firstCommonDomain.firstVar }
                    } else {
                        0
                    }
                }
                exprDomains[expr] = resDomains
            }

            override fun visitUnaryEnd(expr: RelExprUnary) {
                exprDomains[expr] = exprDomains[expr.operand]!!
            }

            override fun visitComparison(expr: RelExprComparison) {
                // A comparison carries its two operand domains plus the optional op domain.
                exprDomains[expr] = setOf(domains[expr.leftDomain]!!, domains[expr.rightDomain]!!) + (if (expr.opDomainName != null) setOf(domains[expr.opDomainName]!!) else emptySet())
            }

            override fun visitSingleAttribute(expr: RelExprSingleAttribute) {
                exprDomains[expr] = setOf(domains[expr.domain]!!)
            }

            override fun visitAttributeRegexp(expr: RelExprAttributeRegexp) {
                exprDomains[expr] = setOf(domains[expr.domain]!!)
            }

            override fun visitEquivalenceEnd(expr: RelExprVarEquivalence) {
                exprDomains[expr] = setOf(domains[expr.domain]!!) + exprDomains[expr.relExpr]!!
            }

            override fun visitPredefined(expr: RelExprPredefinedPredicate) {
                exprDomains[expr] = expr.names.map { domains[it]!! }.toSet()
            }

            override fun visitOrder(expr: RelExprOrder) {
                exprDomains[expr] = exprDomains[expr.subExpr]!! + setOf(domains[expr.name]!!)
            }

            override fun visitIfEnd(expr: RelExprIf) {
                // The condition may have no entry, hence orEmpty, while both branches must have
                // one.
                exprDomains[expr] = exprDomains[expr.ifRelExpr].orEmpty() + exprDomains[expr.thenBranch]!! + exprDomains[expr.elseBranch]!!
            }
        })
        // Checked only when assertions are enabled: the root's domain set must equal the result
        // columns' domains.
        assert(exprDomains[expr] == resultDomains.toSet())
        return cost
    }

    /**
     * Finds all possible arrangements of domains of certain type
     * for given number of domain places with given constraints imposed by the structure of
     * expression tree (in the context of quantify operators).
     * @param places domain places which arrangement is computed to
     * @param outerPlaces reflects constraints imposed by the quantifier structure
     */
    internal fun getArrangements(domainType: DomainType, places: List<DomainPlace>, outerPlaces: IntArray): List<Map<DomainPlace, Domain>> {
        // Each place tries at most the first six domains of the type, even when the type has more.
        val possibleDomainIndices: IntRange = 0..min(domainType.domainsCount - 1, 5 /* magic number to prune arrangements */)
        // Initial contents are overwritten by traverse before any arrangement is recorded.
        val domains = Array(places.size) { domainType.getDomain(0) }
        val arrangements: MutableList<Map<DomainPlace, Domain>> = mutableListOf()

        // Walks the chain of enclosing places via outerPlaces until -1; a place may not reuse any
        // ancestor's domain.
        fun isCorrectDomain(index: Int): Boolean {
            var outerIndex = outerPlaces[index]
            while (outerIndex != -1) {
                if (domains[index] == domains[outerIndex]) {
                    return false
                }
                outerIndex = outerPlaces[outerIndex]
            }
            return true
        }

        // Depth-first backtracking: each place tries every candidate index, and only accepted
        // prefixes recurse. Two unrelated places with three domains give 9 maps; if place 1 is
        // nested in place 0, that drops to 6.
        fun traverse(index: Int) {
            if (index < domains.size) {
                var i = 0
                for (domainIndex in possibleDomainIndices) {
                    domains[index] = domainType.getDomain(domainIndex)
                    if (isCorrectDomain(index)) {
                        traverse(index + 1)
                        if (places.size > 4) {
                            ++i
                        }
                    }
                }
            } else {
                // Copies the current array into a new map, so later backtracking does not change
                // recorded arrangements.
                arrangements += places.indices.associate { places[it] to domains[it] }
            }
        }

        traverse(0)
        return arrangements
    }

    /**
     * @return a map that holds domain places grouped by domain type in the expression
     * and an array of domain place indices (for each domain type) which specifies
     * the outer places of every place. This structure arises from quantify operators.
     */
    internal fun collectDomainPlaces(stmt: StmtRelAssign, domainTypes: List<DomainType>): Pair<MultiMap<DomainType, DomainPlace>, Map<DomainType, IntArray>> {
        val domains = MultiMap<DomainType, DomainPlace>()
        // index of the current quantifier place for every domain type
        val curScope = mutableMapOf<DomainType, Int>()
        // map (domain type, place index of that type) -> outer place index of that type
        val outerScopes = mutableMapOf<Pair<DomainType, Int>, Int>()
        // Result columns of one type are chained, each treated as nested inside the previous one,
        // so they receive pairwise distinct domains. Extra names beyond the supplied types are
        // dropped by zip.
        stmt.domainNames.zip(domainTypes).forEach { (domainName, domainType) ->
            val placeId = domains[domainType].size
            domains.putValue(domainType, DomainPlace(stmt.astNodeId, domainName))
            // Place indices count per domain type, starting at 0.
            outerScopes[domainType to placeId] = curScope[domainType] ?: -1
            curScope[domainType] = placeId
        }

        stmt.expr.accept(object : RelExprVisitor() {
            // A quantifier becomes a new place of its type, nested inside whatever place of that
            // type is current.
            override fun visitQuantifyStart(expr: RelExprQuantify): Boolean {
                val domainType = expr.domainType
                val placeId = domains[domainType].size
                outerScopes[domainType to placeId] = curScope[domainType] ?: -1
                curScope[domainType] = placeId
                domains.putValue(domainType, DomainPlace(expr.astNodeId, expr.quantifier))
                return true
            }

            override fun visitQuantifyEnd(expr: RelExprQuantify) {
                val domainType = expr.domainType
                // Restores the enclosing place, so sibling quantifiers share the same outer place.
                // With result columns x, y and a quantifier z of one type, the outer indices are
                // -1, 0, 1.
                curScope[domainType] = outerScopes[domainType to curScope[domainType]!!]!!
            }
        })

        // Each type's outer-index array is aligned with that type's place list, in the same order
        // that getArrangements expects.
        return domains to domains.keySet().associateWith { type -> IntArray(domains[type].size) { outerScopes[type to it]!! } }
    }
}
