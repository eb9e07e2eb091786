/*
 * Checks that the translators turn RML syntax-tree statements and relation and boolean expressions
 * into interpreter nodes. It also checks that they refuse ill-typed, unregistered or
 * input-targeted uses with RmlParseException, and that both domain pools give physical domains to
 * the variables of a translated statement. A test's translators share the VariablesManager, which
 * declares Calls, At, Reach and Top over the domain types F and L. The reachRule helper builds the
 * recursive Reach rule used by three tests. JUnit creates a fresh instance for each test method,
 * so these fields start over every time.
 */
package com.intellij.rml.dfa.impl.rml

import com.intellij.rml.dfa.Quiet
import com.intellij.rml.dfa.RmlParseException
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.domains.DomainTypeManager
import com.intellij.rml.dfa.impl.providers.RmlProviderDescriptor
import com.intellij.rml.dfa.impl.relations.plain.PlainRelationsManager
import com.intellij.rml.dfa.impl.repositories.MutableRelationsRepository
import com.intellij.rml.dfa.impl.rml.ast.*
import com.intellij.rml.dfa.impl.rml.dsl.translator.RmlBooleanExpressionTranslator
import com.intellij.rml.dfa.impl.rml.dsl.translator.RmlRelationExpressionTranslator
import com.intellij.rml.dfa.impl.rml.dsl.translator.RmlStatementTranslator
import com.intellij.rml.dfa.impl.scripts.RuntimeVariablesManager
import com.intellij.rml.dfa.impl.scripts.VariablesManager
import com.intellij.rml.dfa.impl.symtable.MutableSymbolTable
import com.intellij.rml.dfa.rml.dsl.ast.*
import com.intellij.rml.dfa.rml.dsl.lang.AttributeVar
import com.intellij.rml.dfa.rml.dsl.lang.ConstValue
import com.intellij.rml.dfa.rml.dsl.lang.RegexpValue
import com.intellij.rml.dfa.rml.dsl.lang.Underscore
import com.intellij.rml.dfa.utils.RMLOptions
import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.Test

class RmlTranslationTest {
  private val types = DomainTypeManager()
  /**
   * The pool tests read F's domains by index, from 0 up to 4.
   */
  private val f = types.createDomainType("F", 3, 6)
  private val l = types.createDomainType("L", 3, 2)
  /**
   * Calls and At are inputs, so the translator refuses them as assignment targets. Reach and Top
   * are outputs. At's second column is of type L, not F, which the type-error and comparison cases
   * rely on.
   */
  private val manager = VariablesManager(types).apply {
    declareRelation(RmlDeclarationType.Input, "Calls", arrayOf(f, f))
    declareRelation(RmlDeclarationType.Input, "At", arrayOf(f, l))
    declareRelation(RmlDeclarationType.Output, "Reach", arrayOf(f, f))
    declareRelation(RmlDeclarationType.Output, "Top", arrayOf(f))
  }
  /**
   * The translators of a test share this context; the first test checks that a disable-semi-naive
   * wrapper leaves its flag false.
   */
  private val context = Context()
  /**
   * Atoms refer to these attribute variables; the statement's column list and the quantifier bind
   * them by name.
   */
  private val a = AttributeVar("a")
  private val b = AttributeVar("b")
  private val c = AttributeVar("c")

  /**
   * Builds Reach(a, b) = Calls(a, b) OR exists c in F: (Calls(a, c) AND Reach(c, b)). By default
   * it is a plain assignment; with UNITE, the translated expression gains an outer binary node
   * whose left operand is Reach itself.
   */
  private fun reachRule(type: RmlAssignStatement.OperationType = RmlAssignStatement.OperationType.ASSIGN) =
    RmlAssignStatement("Reach", listOf("a", "b"), RmlBinaryExpr(
      RmlBinaryExpr.RelationBinOp.OR, RmlAtomicExpr("Calls", listOf(a, b)),
      RmlQuantifyExpr(RmlQuantifyExpr.QuantifierType.EXIST, listOf(RmlQuantifyExpr.Quantifier("c", "F")),
                      RmlBinaryExpr(RmlBinaryExpr.RelationBinOp.AND, RmlAtomicExpr("Calls", listOf(a, c)), RmlAtomicExpr("Reach", listOf(c, b))))), type)

  @Test
  fun `statements and relation expressions become interpreter nodes`() {
    // With UNITE the expected shape is Reach combined with the whole rule, the rule's right side
    // being the quantifier over c.
    val stmt = RmlStatementTranslator(context, manager).translate(reachRule(RmlAssignStatement.OperationType.UNITE)) as StmtRelAssign
    assertThat(stmt.domainNames).containsExactly("a", "b")
    val union = stmt.expr as RelExprBinary
    // The exact opcodes are pinned, so renumbering the interpreter's operators fails here.
    assertThat(union.opCode).isEqualTo(0)
    assertThat((union.left as RelExprVar).relName).isEqualTo("Reach")
    val rule = union.right as RelExprBinary
    val quantify = rule.right as RelExprQuantify
    assertThat(quantify.quantifier).isEqualTo("c")
    // The quantifier names its type as the string "F"; translation resolves it through the manager
    // to the type object f.
    assertThat(quantify.domainType).isEqualTo(f)
    assertThat((quantify.operand as RelExprBinary).opCode).isEqualTo(1)
    // the variables' scope ends with the statement
    assertThat(manager.containsDomain("a")).isFalse()

    // Once a is out of scope after the statement, expressions translated on their own need their
    // variables added by hand.
    manager.addDomain("x", f)
    manager.addDomain("y", f)
    val translator = RmlRelationExpressionTranslator(context, manager)
    // The variable column and the constant column get different flags, and the constant column
    // carries no domain name.
    val atomic = translator.translate(RmlAtomicExpr("Calls", listOf(AttributeVar("x"), ConstValue("main")))) as RelExprVar
    assertThat(atomic.flags).containsExactly(0, 1)
    assertThat(atomic.getDomainName(1)).isNull()
    val comparison = translator.translate(RmlVariableComparisonExpr(AttributeVar("x"), AttributeVar("y"), AttributeBinOp.LT)) as RelExprComparison
    assertThat(comparison.binOp).isEqualTo(RelExprComparison.BinOp.LT)
    // A comparison against a regexp becomes a regexp node, not a plain comparison; negation = true
    // makes it non-positive.
    val regexp = translator.translate(RmlVariableComparisonExpr(AttributeVar("x"), RegexpValue("m.*"), AttributeBinOp.EQ, negation = true))
    assertThat((regexp as RelExprAttributeRegexp).positive).isFalse()
    // Underscore is a wildcard column. The disable-semi-naive wrapper marks the node itself, and
    // the shared context stays unchanged.
    val semiNaive = translator.translate(RmlDisableSemiNaiveExpr(RmlAtomicExpr("Calls", listOf(AttributeVar("x"), Underscore)))) as RelExprVar
    assertThat(semiNaive.isDisableSemiNaive).isTrue()
    assertThat(context.isDisableSemiNaive).isFalse()
  }

  @Test
  fun `boolean expressions become interpreter expressions`() {
    // Translates !changed AND (Calls <= Reach); each operator maps to its own opcode on the
    // resulting nodes.
    val expr = RmlBooleanExpressionTranslator(context, manager).translate(RmlBooleanBinary(
      RmlBooleanBinary.BinOp.AND, RmlBooleanNegation(RmlBooleanVar("changed")),
      RmlRelationComparisonExpr("Calls", "Reach", ComparisonBinOp.LESS_OR_EQ))) as ExprBinary
    assertThat(expr.opCode).isEqualTo(5)
    assertThat((expr.left as ExprUnary).opCode).isEqualTo(1)
    assertThat((expr.right as ExprRelCompare).opCode).isEqualTo(1)
    // Calls is (F, F) and At is (F, L), so comparing the two is rejected as a type mismatch.
    assertThatThrownBy {
      RmlBooleanExpressionTranslator(context, manager).translate(RmlRelationComparisonExpr("Calls", "At", ComparisonBinOp.EQ))
    }.isInstanceOf(RmlParseException::class.java)
    // a relation that no block registers is refused, compared with a constant or with another such relation
    assertThatThrownBy {
      RmlBooleanExpressionTranslator(context, manager).translate(RmlRelationComparisonWithConstExpr("Missing", 0, ComparisonBinOp.EQ))
    }.isInstanceOf(RmlParseException::class.java).hasMessageContaining("Missing is not registered")
    assertThatThrownBy {
      // With two unknown relations, the message names the left one.
      RmlBooleanExpressionTranslator(context, manager).translate(RmlRelationComparisonExpr("Missing", "Absent", ComparisonBinOp.EQ))
    }.isInstanceOf(RmlParseException::class.java).hasMessageContaining("Missing is not registered")
  }

  @Test
  fun `ill-formed statements are rejected`() {
    val translator = RmlStatementTranslator(context, manager)
    // b is bound to F by Calls, then used where At expects L
    assertThatThrownBy {
      // Top(a) = exists b in F: (Calls(a, b) AND At(a, b)).
      translator.translate(RmlAssignStatement("Top", listOf("a"), RmlQuantifyExpr(
        RmlQuantifyExpr.QuantifierType.EXIST, listOf(RmlQuantifyExpr.Quantifier("b", "F")),
        RmlBinaryExpr(RmlBinaryExpr.RelationBinOp.AND, RmlAtomicExpr("Calls", listOf(a, b)), RmlAtomicExpr("At", listOf(a, b))))))
    }.isInstanceOf(RmlParseException::class.java).hasMessageContaining("Actual type of b is F, but expected L")
    // Reach has the same column types as Calls, so the only fault here is the input target; a
    // fresh Context keeps the shared one out of it.
    assertThatThrownBy { RmlStatementTranslator(Context(), manager).translate(RmlAssignStatement("Calls", listOf("a", "b"), RmlAtomicExpr("Reach", listOf(a, b)))) }
      .hasMessageContaining("Cannot reassign input relation")
    // This manager declares only Top, so the atom over Missing cannot resolve.
    assertThatThrownBy { RmlStatementTranslator(Context(), VariablesManager(types).apply { declareRelation(RmlDeclarationType.Output, "Top", arrayOf(f)) })
      .translate(RmlAssignStatement("Top", listOf("a"), RmlAtomicExpr("Missing", listOf(a)))) }
      .hasMessageContaining("not registered")
  }

  @Test
  fun `brute force arranges distinct domains for nested variables`() {
    // A plain assignment, so the statement's expression is the rule's OR node itself.
    val stmt = RmlStatementTranslator(context, manager).translate(reachRule()) as StmtRelAssign
    // The profiler counts how many whole arrangements the brute-force search evaluates.
    val pool = BruteForceDomainsPool(DomainPoolProfiler())
    pool.arrangeDomains(stmt, manager, Quiet)
    val quantify = (stmt.expr as RelExprBinary).right as RelExprQuantify
    // a and b are looked up on the statement and c on the quantifier node, because the quantifier
    // is c's scope.
    val domains = listOf(pool.getDomain(stmt, "a"), pool.getDomain(stmt, "b"), pool.getDomain(quantify, "c"))
    assertThat(domains).doesNotHaveDuplicates().allMatch { it.type == f }
    // b = F1, c = F2 would read Reach(c, b) with its columns in flipped order (cost 5), so b and c swap instead
    assertThat(domains).containsExactly(f.getDomain(0), f.getDomain(2), f.getDomain(1))
    // At least one arrangement was scored, so the result comes from the search and not from a
    // default.
    assertThat(pool.profiler.arrangementsTried).isPositive()
  }

  @Test
  fun `constraints prefer the domains the relations already hold`() {
    val symbols = MutableSymbolTable()
    // A real relations manager and repository let the pool see which domains a stored relation
    // already occupies.
    val relations = PlainRelationsManager(RmlProviderDescriptor("test"), symbols)
    val repository = MutableRelationsRepository()
    // Calls is stored over F2, F3
    repository.addRelation("Calls", relations.makeEmptyRelation(arrayOf(f, f)).fastRename(arrayOf(f.getDomain(2), f.getDomain(3)), Quiet))
    // Combines the stored relations with the static declarations; arrangeDomains gets it in place
    // of Quiet, so the constraints can read current storage.
    val runtime = RuntimeVariablesManager(repository, RMLOptions(), manager, relations)
    val stmt = RmlStatementTranslator(context, manager).translate(reachRule()) as StmtRelAssign
    val pool = DomainsPoolWithConstraints()
    pool.arrangeDomains(stmt, manager, runtime)
    // a is wanted on F2 twice by Calls; F0, wished for a by Reach(a, b), is also wished for c by Reach(c, b)
    assertThat(pool.getDomain(stmt, "a")).isEqualTo(f.getDomain(2))
    // F3 is wished for both b and c, so b takes F1, which only b is wished on
    assertThat(pool.getDomain(stmt, "b")).isEqualTo(f.getDomain(1))
    // every other domain is held or wished for another name: c gets the first free one
    val quantify = (stmt.expr as RelExprBinary).right as RelExprQuantify
    assertThat(pool.getDomain(quantify, "c")).isEqualTo(f.getDomain(4))
  }
}
