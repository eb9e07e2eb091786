/*
 * Builds, through the IR API, the small program that the example and the tests analyse, using one
 * file name and fixed line numbers that the tests match. deref is wired by hand from four CFG
 * regions: a start, an if whose condition is split by IrBoolExprSimplifier, a while loop and a
 * tail. CondProvider lets the simplifier turn a Cond tree into IR comparisons. Quiet stubs out
 * cancellation and progress, and nullDereferenceWarnings turns IFDS sink paths into the result and
 * location map that IrSerializer prints as warnings.
 */
package com.intellij.rml.dfa

import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.ir.cfg.IrBoolExprSimplifier
import com.intellij.rml.dfa.impl.ir.cfg.IrCfgCombiner
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.IrProject
import com.intellij.rml.dfa.ir.IrProjectFactory
import com.intellij.rml.dfa.ir.ast.*
import com.intellij.rml.dfa.ir.cfg.IrBoolExpr
import com.intellij.rml.dfa.ir.cfg.IrBoolExprProvider
import com.intellij.rml.dfa.ir.cfg.IrCfg
import com.intellij.rml.dfa.ir.cfg.IrCfgBuilder
import com.intellij.rml.dfa.ir.cfg.IrCfgRegionBuilder
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump
import com.intellij.rml.dfa.ir.cfg.buildCfgRegion

/**
 * A small IR program for the example and the tests:
 *
 *     record Node { var next: Node? }
 *     fun deref(p: Node?, q: Node?): Node? {
 *       h = helper()
 *       var x
 *       if (p == null || q == null) x = null else x = new Node
 *       while (q != null) q = q.next
 *       *x                  // x is null on one path
 *       return x
 *     }
 *     fun safe(p: Node?): Node? { r = deref(p, p); x = new Node; *x; return x }
 *     fun helper(): Node? { return unused() }
 *     fun unused(): Node? { return unknown }
 */
object ExampleProgram {
  val node = IrRecordID(Attribute("Node"))
  val next = IrFieldID(Attribute("next"))
  val nodeType = IrRecordType(node, true)

  /**
   * Every location is in "example.ir", so two locations are equal exactly when their line numbers
   * are.
   */
  fun loc(line: Int) = IrLocation("example.ir", line)
  fun v(name: String) = IrVarID(Attribute(name))
  fun f(name: String) = IrFunctionID(Attribute(name))
  /**
   * A variable read placed at the given line.
   */
  fun ref(name: String, line: Int) = IrVarRefExpr(v(name), loc(line))

  /** A source condition: a variable compared with null, and their combinations. */
  sealed class Cond {
    class IsNull(val variable: String, val line: Int) : Cond()
    class Not(val operand: Cond) : Cond()
    class And(val left: Cond, val right: Cond) : Cond()
    class Or(val left: Cond, val right: Cond) : Cond()
  }

  /**
   * parse maps Not, And and Or one to one and leaves each IsNull as a Condition leaf, so the
   * simplifier can restructure the tree and then hand only the leaves to translate.
   */
  object CondProvider : IrBoolExprProvider<Cond> {
    override fun parse(expr: Cond): IrBoolExpr<Cond> = when (expr) {
      is Cond.Not -> IrBoolExpr.Not(parse(expr.operand))
      is Cond.And -> IrBoolExpr.And(parse(expr.left), parse(expr.right))
      is Cond.Or -> IrBoolExpr.Or(parse(expr.left), parse(expr.right))
      is Cond.IsNull -> IrBoolExpr.Condition(expr)
    }

    override fun translate(condition: Cond, builder: IrCfgRegionBuilder): IrCondition {
      // The cast holds only for IsNull, the one kind that parse wraps in a Condition; any other
      // Cond would throw ClassCastException here.
      val isNull = condition as Cond.IsNull
      return IrComparisonCondition(ref(isNull.variable, isNull.line), IrConstantExpr(IrNullConstant, loc(isNull.line)), IrEqualityKind.EQ,
                                   loc(isNull.line))
    }
  }

  /**
   * Every parameter and the return value get nodeType, and every location is the function's own
   * line.
   */
  private fun function(name: String, parameters: List<String>, body: IrCfg, line: Int) =
    IrFunctionDecl(f(name), parameters.map { IrParameter(v(it), nodeType, loc(line)) }, false, false, false, body, loc(line), nodeType)

  /**
   * The regions are built apart and then linked through the combiner, so the jumps below decide
   * the control flow and not the order of building.
   */
  fun derefBody(): IrCfg {
    val combiner = IrCfgCombiner()
    val start = buildCfgRegion {
      addStatement(IrStaticCallStmt(v("h"), f("helper"), emptyList(), loc(2)))
      addStatement(IrLocalVarDeclarationStmt(v("x"), true, loc(3)))
    }
    // The callback adds the assignment to each branch: x = null on the true branch (p or q is
    // null) and a new Node on the false branch.
    val choice = IrBoolExprSimplifier(CondProvider).simplifyBoolExpr(Cond.Or(Cond.IsNull("p", 4), Cond.IsNull("q", 4))) { builder, branch ->
      builder.addStatement(if (branch) IrAssignmentStmt(v("x"), IrConstantExpr(IrNullConstant, loc(4)), loc(4))
                           else IrNewRecordInstanceStmt(v("x"), node, loc(4)))
    }
    // The loop body q = q.next loads through the next field of record Node.
    val body = buildCfgRegion { addStatement(IrLoadStmt(v("q"), v("q"), next, node, loc(6))) }
    val tail = IrCfgBuilder().apply {
      addStatement(IrVarDereferenceStmt(v("x"), loc(7)))
      addReturnStmt(ref("x", 8), loc(8))
    }.build()
    // All four regions go into one combiner so that jumps can link blocks across them.
    combiner.addSubCfg(start)
    combiner.addSubCfg(choice)
    combiner.addSubCfg(body)
    combiner.addSubCfg(tail)
    // The header is a fresh, empty block; both branches of the if meet here, and it holds the loop
    // test.
    val header = combiner.createBlock()
    combiner.setUnconditionalJump(start.exitBlock, choice.conditionEnterNode)
    combiner.setUnconditionalJump(choice.trueBranch, header)
    combiner.setUnconditionalJump(choice.falseBranch, header)
    // While q != null holds, control goes to the loop body; otherwise it goes to the tail.
    val loopCondition = IrComparisonCondition(ref("q", 5), IrConstantExpr(IrNullConstant, loc(5)), IrEqualityKind.NE, loc(5))
    combiner.setJump(header, IrConditionalJump(loopCondition, body.startBlock, tail.startBlock))
    // This back edge from the body to the header forms the loop.
    combiner.setUnconditionalJump(body.exitBlock, header)
    // The function starts at the start region's entry and ends at the tail's exit.
    return combiner.build(start.startBlock, tail.exitBlock)
  }

  fun project(): IrProject {
    val record = IrRecordDecl(node, emptyList(), listOf(IrFieldDecl(next, nodeType, loc(1))), emptyMap(), IrRecordKind.Record, false, loc(1))
    val deref = function("deref", listOf("p", "q"), derefBody(), 2)
    val safe = function("safe", listOf("p"), IrCfgBuilder().apply {
      // safe calls deref, but it dereferences a freshly created Node, so its own dereference has
      // no null source.
      addStatement(IrStaticCallStmt(v("r"), f("deref"), listOf(ref("p", 11), ref("p", 11)), loc(11)))
      addStatement(IrNewRecordInstanceStmt(v("x"), node, loc(12)))
      addStatement(IrVarDereferenceStmt(v("x"), loc(13)))
      addReturnStmt(ref("x", 14), loc(14))
    }.build(), 10)
    // helper only calls unused, which gives refineScope in the example a callee that is kept and
    // one that is not.
    val helper = function("helper", emptyList(), IrCfgBuilder().apply {
      addStatement(IrStaticCallStmt(v("u"), f("unused"), emptyList(), loc(16)))
      addReturnStmt(ref("u", 16), loc(16))
    }.build(), 15)
    // unused returns an unknown value, not null.
    val unused = function("unused", emptyList(), IrCfgBuilder().apply { addReturnStmt(IrUnknownExpr, loc(18)) }.build(), 17)
    return IrProjectFactory.getInstance().getProject(listOf(record, deref, safe, helper, unused))
  }
}

/** Cancellation and progress that never cancel and show nothing. */
object Quiet : com.intellij.rml.dfa.impl.ui.ThreadCallback {
  override fun checkCancelled() {}

  override fun informProgress(done: Int, total: Int, message: String) {}
}

/**
 * The null dereferences that the IFDS summaries find, as the analysis result that IrSerializer comments on, and the
 * statements at each sink.
 */
fun nullDereferenceWarnings(project: IrProject, summaries: com.intellij.rml.dfa.impl.ifds.Summaries):
  Pair<DfaAnalysisRmlResult, Map<com.intellij.rml.dfa.ir.IrLocationOwner, Attribute>> {
  val sinks = project.functions.keys.flatMap { summaries.sinkSummary(it).pathsToSinks }.mapNotNull { it.locations.firstOrNull() }.toSet()
  // Every instruction of every function body is scanned, and only dereferences whose location is a
  // sink are kept.
  val statements = project.functions.values.flatMap { fn -> fn.body.blocks.flatMap { it.instructions } }
    .filter { it is IrVarDereferenceStmt && it.location in sinks }
  // Each statement is keyed to an attribute named after its location, which is the value the
  // serializer looks up for a warning.
  val locations: Map<com.intellij.rml.dfa.ir.IrLocationOwner, Attribute> = statements.associateWith { Attribute(it.location.toString()) }
  // distinct() yields a single tuple even when two statements share one location.
  val tuples = locations.values.distinct().map { RmlTuple(listOf(it)) }
  // The result has one analysis, nullDereference, whose tuples are the sink locations.
  return DfaAnalysisRmlResult(mapOf(com.intellij.rml.dfa.analyzes.nullDereference to tuples)) to locations
}
