/*
 * Runs the analysis engine end to end over ExampleProgram and prints what each stage produces.
 * IFDS summaries are built once and reused both for the per-function path listing and for the
 * warnings that IrSerializer prints beside the program. The path-sensitivity transform and scope
 * refinement each return a new project, which is compared with or printed next to the original.
 * Direct calls are then gathered into a BDD relation and closed transitively. Last, the same
 * reachability is written as an RML rule and given domains by a brute-force pool, so both ways of
 * getting the closure can be read side by side.
 */
package com.intellij.rml.dfa

import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.ifds.NullDereferenceIFDSExtension
import com.intellij.rml.dfa.impl.domains.DomainTypeManager
import com.intellij.rml.dfa.impl.ifds.Summaries
import com.intellij.rml.dfa.impl.providers.RmlProviderDescriptor
import com.intellij.rml.dfa.impl.relations.IRelation
import com.intellij.rml.dfa.impl.relations.plain.PlainRelationsManager
import com.intellij.rml.dfa.impl.rml.BruteForceDomainsPool
import com.intellij.rml.dfa.impl.rml.DomainPoolProfiler
import com.intellij.rml.dfa.impl.rml.ast.Context
import com.intellij.rml.dfa.impl.rml.ast.RelExprQuantify
import com.intellij.rml.dfa.impl.rml.ast.StmtVisitor
import com.intellij.rml.dfa.impl.rml.dsl.translator.RmlStatementTranslator
import com.intellij.rml.dfa.impl.scripts.VariablesManager
import com.intellij.rml.dfa.impl.symtable.MutableSymbolTable
import com.intellij.rml.dfa.impl.transform.PathSensitivityStage
import com.intellij.rml.dfa.impl.transform.transform
import com.intellij.rml.dfa.ir.IrProjectFactory
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrStaticCallStmt
import com.intellij.rml.dfa.ir.refineScope
import com.intellij.rml.dfa.rml.dsl.ast.RmlAssignStatement
import com.intellij.rml.dfa.rml.dsl.ast.RmlAtomicExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlBinaryExpr
import com.intellij.rml.dfa.rml.dsl.ast.RmlDeclarationType
import com.intellij.rml.dfa.rml.dsl.ast.RmlQuantifyExpr
import com.intellij.rml.dfa.rml.dsl.lang.AttributeVar
import com.intellij.rml.dfa.test.IrSerializer
import com.intellij.rml.dfa.utils.RMLOptions

/**
 * Builds the example program and runs the engine's stages over it: IFDS null-dereference summaries, the printed
 * program with its warnings, the path-sensitivity stage, scope refinement, the call relation's transitive closure,
 * and an RML rule translated and given domains.
 */
fun main() {
  val project = ExampleProgram.project()

  println("== IFDS: paths from a null value to a dereference")
  // One summary set serves both the path listing below and nullDereferenceWarnings, so the two
  // outputs agree.
  val summaries = Summaries.build(project, NullDereferenceIFDSExtension.instance)
  for (name in listOf("deref", "safe")) {
    val summary = summaries.sinkSummary(ExampleProgram.f(name))
    println("$name: ${summary.pathsToSinks.size} path(s)")
    summary.pathsToSinks.forEach { println("  $it") }
  }

  println("\n== The program, with the warnings")
  val (result, locations) = nullDereferenceWarnings(project, summaries)
  // The result and the location map together let the serializer mark each dereference that is a
  // sink.
  println(IrSerializer().apply { analysisResult = result; warningLocations = locations; serialize(project) }.result)

  println("== Path-sensitivity stage")
  // Only the path-sensitivity stage runs, and Quiet lets it go on without progress output or
  // cancellation.
  val split = project.transform(listOf(PathSensitivityStage(Quiet)), RMLOptions())
  val before = project.functions.getValue(ExampleProgram.f("deref")).body.blocks.size
  val after = split.functions.getValue(ExampleProgram.f("deref")).body.blocks.size
  println("deref: $before blocks, $after after splitting into contexts")
  // deref is wrapped in a project of its own so that only the split function is printed.
  println(IrSerializer().apply { serialize(IrProjectFactory.getInstance().getProject(listOf(split.functions.getValue(ExampleProgram.f("deref"))))) }.result)

  println("\n== Scope refined to deref and safe; helper becomes a stub, unused is dropped")
  // The first set holds the functions to keep and the second the ones that become stubs; unused is
  // in neither set, and the printed heading says it is dropped.
  val refined = project.refineScope(setOf(ExampleProgram.f("deref"), ExampleProgram.f("safe")), setOf(ExampleProgram.f("helper")))
  val stub = refined.functions.getValue(ExampleProgram.f("helper"))
  println(IrSerializer().apply { serialize(IrProjectFactory.getInstance().getProject(listOf(stub))) }.result)
  println("functions: ${refined.functions.keys.joinToString()}")

  println("\n== Calls and their transitive closure (BDD relations)")
  val types = DomainTypeManager()
  val functionType = types.createDomainType("F", 3, 3)
  val symbols = MutableSymbolTable("functions")
  val manager = PlainRelationsManager(RmlProviderDescriptor("example"), symbols)
  // addTuple returns a relation instead of changing this one, so the variable is reassigned after
  // each call.
  var calls: IRelation = manager.makeEmptyRelation(arrayOf(functionType, functionType))
  for (function in project.declarations.filterIsInstance<IrFunctionDecl>()) {
    for (call in function.body.blocks.flatMap { it.instructions }.filterIsInstance<IrStaticCallStmt>()) {
      // Each caller and callee name gets its int id from the symbol table, and that id becomes the
      // tuple's value in domain type F.
      calls = calls.addTuple(intArrayOf(symbols.addAttribute(function.name.attr, functionType), symbols.addAttribute(call.callee.attr, functionType)))
    }
  }
  // In the example, the direct calls deref -> helper, helper -> unused and safe -> deref close to
  // add deref -> unused, safe -> helper and safe -> unused.
  val reach = calls.transitiveClosure(Quiet)
  // getAttributes turns the int ids back into the function names through the same symbol table.
  println("calls: ${calls.getAttributes(symbols).joinToString { "${it[0]} -> ${it[1]}" }}")
  println("reach: ${reach.getAttributes(symbols).joinToString { "${it[0]} -> ${it[1]}" }}")

  println("\n== RML: Reach(a, b) = Calls(a, b) | exist c: Calls(a, c) & Reach(c, b)")
  val variables = VariablesManager(types)
  // Calls is declared as input and Reach as output, both over F x F, matching the relation built
  // by hand above.
  variables.declareRelation(RmlDeclarationType.Input, "Calls", arrayOf(functionType, functionType))
  variables.declareRelation(RmlDeclarationType.Output, "Reach", arrayOf(functionType, functionType))
  val (a, b, c) = listOf("a", "b", "c").map { AttributeVar(it) }
  // Reach appears on both sides of the rule, so the result is the same transitive closure as the
  // one computed directly.
  val rule = RmlAssignStatement("Reach", listOf("a", "b"), RmlBinaryExpr(
    RmlBinaryExpr.RelationBinOp.OR, RmlAtomicExpr("Calls", listOf(a, b)),
    RmlQuantifyExpr(RmlQuantifyExpr.QuantifierType.EXIST, listOf(RmlQuantifyExpr.Quantifier("c", "F")),
                    RmlBinaryExpr(RmlBinaryExpr.RelationBinOp.AND, RmlAtomicExpr("Calls", listOf(a, c)), RmlAtomicExpr("Reach", listOf(c, b))))))
  val stmt = RmlStatementTranslator(Context(), variables).translate(rule)
  val pool = BruteForceDomainsPool(DomainPoolProfiler())
  // The pool tries domain arrangements for the attribute variables of the translated statement,
  // and the profiler counts how many it tries.
  pool.arrangeDomains(stmt, variables, Quiet)
  val quantifiers = ArrayList<RelExprQuantify>()
  // c is bound inside the exist, so its domain is looked up on that quantifier node and not on the
  // whole statement; the visitor collects that node.
  stmt.accept(object : StmtVisitor() {
    override fun visitQuantifyStart(expr: RelExprQuantify): Boolean = true.also { quantifiers += expr }
  })
  // single() holds because the rule has exactly one exist quantifier.
  println("domains: a=${pool.getDomain(stmt, "a")} b=${pool.getDomain(stmt, "b")} c=${pool.getDomain(quantifiers.single(), "c")}")
  println("arrangements tried: ${pool.profiler.arrangementsTried}")
}
