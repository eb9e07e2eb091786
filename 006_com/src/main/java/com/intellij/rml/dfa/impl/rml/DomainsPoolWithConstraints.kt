/*
 * Assigns a concrete Domain to each domain name that relation assignments, print statements and
 * quantifiers introduce. It stores each choice in domainsMap under the node id and name, which is
 * where getDomain reads it. arrangeDomains must run before getDomain. It first gathers constraints
 * with DomainConstraintCollector, then walks the statement again and picks each domain through
 * computeBestDomain. That second walk keeps a set of domains in use: start callbacks add them and
 * end callbacks remove them, so a nested scope never picks a domain an enclosing scope still
 * holds.
 */
package com.intellij.rml.dfa.impl.rml

import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.impl.domains.Domain
import com.intellij.rml.dfa.impl.domains.DomainType
import com.intellij.rml.dfa.impl.rml.ast.QueryNode
import com.intellij.rml.dfa.impl.rml.ast.RelExprQuantify
import com.intellij.rml.dfa.impl.rml.ast.Stmt
import com.intellij.rml.dfa.impl.rml.ast.StmtPrint
import com.intellij.rml.dfa.impl.rml.ast.StmtRelAssign
import com.intellij.rml.dfa.impl.rml.ast.StmtVisitor
import com.intellij.rml.dfa.impl.scripts.RuntimeVariablesManager
import com.intellij.rml.dfa.impl.scripts.VariablesManager
import com.intellij.rml.dfa.impl.ui.Messages

class DomainsPoolWithConstraints : DomainsPool {

  /**
   * The `!!` throws if arrangeDomains recorded nothing for this node id and name.
   */
  override fun getDomain(node: QueryNode, name: String): Domain = domainsMap[DomainPlace(node.astNodeId, name)]!!

  fun arrangeDomains(stmt: Stmt, staticManager: VariablesManager, manager: RuntimeVariablesManager) {
    val domainConstraintCollector = DomainConstraintCollector(manager)
    // The collector must finish the whole statement first, because the visitor below reads its
    // constraints for every assignment, bundle and quantifier.
    stmt.accept(domainConstraintCollector)
    stmt.accept(object : StmtVisitor() {
      // Holds the domains of enclosing scopes; computeBestDomain skips every domain in this set.
      private var usedDomains: MutableSet<Domain> = mutableSetOf()

      fun pushDomain(domain: Domain) {
        usedDomains.add(domain)
      }

      fun popDomain(domain: Domain) {
        // A pop with no matching push means the start and end callbacks disagree, so arrangement
        // stops with an internal error.
        if (domain !in usedDomains) {
          throw DfaInternalException(Messages.getString(DomainsPool::class.java.name + "-0"))
        }
        usedDomains.remove(domain)
      }

      fun assertEmpty() {
        if (usedDomains.isNotEmpty()) {
          throw DfaInternalException(Messages.getString(DomainsPool::class.java.name + "-1"))
        }
      }

      override fun visitRelAssignStart(stmt: StmtRelAssign): Boolean {
        val domainTypes = manager.getRelationDomainTypes(stmt.relName)
        val domainNames = stmt.domainNames
        for (i in domainNames.indices) {
          // Constraints, domainNames and domainTypes are indexed in parallel by domain position i.
          val constraints = domainConstraintCollector.getAssignConstraints(stmt)[i].toList()
          val domainName = stmt.domainNames[i]
          val domainType = domainTypes[i]
          val domain = computeBestDomain(manager, domainName, domainType, constraints, usedDomains)
          domainsMap[DomainPlace(stmt.astNodeId, domainName)] = domain
          pushDomain(domain)
        }
        return true
      }

      override fun visitRelAssignEnd(stmt: StmtRelAssign) {
        for (name in stmt.domainNames) {
          val domain = domainsMap[DomainPlace(stmt.astNodeId, name)]!!
          popDomain(domain)
        }
        // By the end of a top-level assignment, every nested quantifier has popped its own domain,
        // so anything left signals an unbalanced walk.
        assertEmpty()
      }

      override fun visitPrintStart(stmt: StmtPrint): Boolean {
        val seenNames = mutableSetOf<String>()
        // print type 0 marks a relation bundle
        stmt.printTypes.indices.filter { stmt.printTypes[it] == 0 }.forEach {
          val bundle = stmt.printValues[it] as StmtPrint.RelationPrintBundle
          for (i in bundle.domainNames.indices) {
            val constraints = domainConstraintCollector.getPrintConstraints(bundle)[i].toList()
            val domainName = bundle.domainNames[i]
            // A name repeated across bundles gets the domain chosen at its first occurrence and is
            // pushed once; visitPrintEnd skips repeats the same way, so each push has exactly one
            // pop.
            if (!seenNames.add(domainName)) continue
            val domainType = bundle.domainTypes[i]
            val domain = computeBestDomain(manager, domainName, domainType, constraints, usedDomains)
            domainsMap[DomainPlace(stmt.astNodeId, domainName)] = domain
            pushDomain(domain)
          }
        }
        return true
      }

      override fun visitPrintEnd(stmt: StmtPrint) {
        val releasedNames = mutableSetOf<String>()
        stmt.printTypes.indices.filter { stmt.printTypes[it] == 0 }.forEach {
          val bundle = stmt.printValues[it] as StmtPrint.RelationPrintBundle
          for (name in bundle.domainNames) {
            if (!releasedNames.add(name)) continue
            val domain = domainsMap[DomainPlace(stmt.astNodeId, name)]!!
            popDomain(domain)
          }
        }
        assertEmpty()
      }

      override fun visitQuantifyStart(expr: RelExprQuantify): Boolean {
        val quantifier = expr.quantifier
        val domainType = expr.domainType
        val constraints = domainConstraintCollector.getQuantifyConstraints(expr)
        val domain = computeBestDomain(manager, quantifier, domainType, constraints, usedDomains)
        domainsMap[DomainPlace(expr.astNodeId, expr.quantifier)] = domain
        pushDomain(domain)
        return true
      }

      override fun visitQuantifyEnd(expr: RelExprQuantify) {
        // Releases the quantifier's domain so sibling expressions can choose it again.
        popDomain(domainsMap[DomainPlace(expr.astNodeId, expr.quantifier)]!!)
      }
    })
  }

  /**
   * Picks the unused domain shared by the most constraints, provided all constraints on that domain
   * refer to [domainName]. Otherwise returns the first domain of [domainType] that is neither used
   * nor taken by any of the constraints.
   */
  fun computeBestDomain(
    variablesManager: RuntimeVariablesManager,
    domainName: String,
    domainType: DomainType,
    constraints: List<DomainConstraint>,
    usedDomains: Set<Domain>
  ): Domain {
    // Marks constraints whose domain has already been scored, so each domain is counted once.
    val been = BooleanArray(constraints.size)
    val wtf = -1
    var bestDomain: Domain? = null
    // Any eligible domain scores at least 1, since constraint i itself matches, so best staying at
    // -1 means none qualified.
    var best = wtf
    for (i in constraints.indices) {
      if (!been[i]) {
        val domain = constraints[i].getDomain(variablesManager)
        if (domain in usedDomains) continue
        var opposite = false
        var cnt = 0
        for (j in constraints.indices) {
          if (constraints[j].getDomain(variablesManager) == domain) {
            been[j] = true
            // Even one constraint on this domain under another name disqualifies the whole domain.
            if (constraints[j].domainName != domainName) {
              opposite = true
              break
            }
            cnt++
          }
        }
        // The strict `>` keeps the earlier domain on ties. Example: with [A:"x", A:"x", B:"y"] and
        // domainName "x", A scores 2 and B is disqualified, so A is returned.
        if (!opposite && cnt > best) {
          best = cnt
          bestDomain = domain
        }
      }
    }
    if (best > wtf) {
      return bestDomain!!
    }
    // Fallback: scans domainType's domains from index 0. In the example above with A in use, this
    // returns the first domain other than A and B.
    var i = 0
    while (true) {
      // The loop has no upper bound; it exits only when some index yields a domain that passes
      // both checks.
      val domain = domainType.getDomain(i)
      if (domain in usedDomains) {
        i++
        continue
      }
      var ok = true
      for (c in constraints) {
        if (c.getDomain(variablesManager) == domain) {
          ok = false
          break
        }
      }
      if (ok) {
        return domain
      }
      i++
    }
  }

  /**
   * Keyed by node id plus name, so the same name under different nodes maps independently.
   */
  private val domainsMap = mutableMapOf<DomainPlace, Domain>()
}
