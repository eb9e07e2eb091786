/*
 * Checks the IFDS null-dereference analysis and IrSerializer's printing of programs and warnings.
 * The first test runs the analysis over ExampleProgram, and the other tests build their programs
 * inline, with a one-line sketch of each above its code. They check where paths start and end,
 * which functions they pass through, and the exact text printed for branches, loops and warnings.
 */
package com.intellij.rml.dfa.ifds

import com.intellij.rml.dfa.ExampleProgram
import com.intellij.rml.dfa.ExampleProgram.f
import com.intellij.rml.dfa.ExampleProgram.loc
import com.intellij.rml.dfa.ExampleProgram.ref
import com.intellij.rml.dfa.ExampleProgram.v
import com.intellij.rml.dfa.impl.ifds.Summaries
import com.intellij.rml.dfa.ir.IrProjectFactory
import com.intellij.rml.dfa.ir.ast.*
import com.intellij.rml.dfa.ir.cfg.IrCfgBuilder
import com.intellij.rml.dfa.nullDereferenceWarnings
import com.intellij.rml.dfa.test.IrSerializer
import org.assertj.core.api.Assertions.assertThat
import org.junit.Test

class NullDereferenceTest {
  private fun function(name: String, parameters: List<String>, vararg statements: IrStatement) =
    IrFunctionDecl(f(name), parameters.map { IrParameter(v(it), ExampleProgram.nodeType, loc(0)) }, false, false, false,
                   IrCfgBuilder().apply { statements.forEach { addStatement(it) } }.build(), loc(0), null)

  private fun nullConst(line: Int) = IrConstantExpr(IrNullConstant, loc(line))

  @Test
  fun `a value null on one path reaches the dereference`() {
    val project = ExampleProgram.project()
    val summaries = Summaries.build(project, NullDereferenceIFDSExtension.instance)
    val path = summaries.sinkSummary(f("deref")).pathsToSinks.single()
    assertThat(path.locations.first()).isEqualTo(loc(7))
    assertThat(path.locations.last()).isEqualTo(loc(4))
    assertThat(summaries.sinkSummary(f("safe")).pathsToSinks).isEmpty()

    val (result, locations) = nullDereferenceWarnings(project, summaries)
    val text = IrSerializer().apply { analysisResult = result; warningLocations = locations; serialize(project) }.result
    // Takes the text of deref alone, which relies on the serializer printing deref before safe.
    val deref = text.substringAfter("fun deref").substringBefore("fun safe")
    // The split if shows up as an if on p == null with a goto, and only the dereference of x
    // carries the NullDereference marker.
    assertThat(deref).contains("  if (p == null) {\n", "    x = null\n", "  else {\n", "      goto 0\n", "  while (q != null) {\n",
                               "    q = q.next<Node>\n", "  *x //NullDereference\n")
    // safe dereferences x too, but no comment marker appears anywhere in its text.
    assertThat(text.substringAfter("fun safe")).contains("  *x\n").doesNotContain("//")
  }

  @Test
  fun `a loop whose body is the false branch prints its type test negated`() {
    // fun walk(p) { var q; while (!(p is Node?)) p = p.next; return p }
    val combiner = com.intellij.rml.dfa.impl.ir.cfg.IrCfgCombiner()
    val start = com.intellij.rml.dfa.ir.cfg.buildCfgRegion { addStatement(IrLocalVarDeclarationStmt(v("q"), true, loc(1))) }
    val body = com.intellij.rml.dfa.ir.cfg.buildCfgRegion { addStatement(IrLoadStmt(v("p"), v("p"), ExampleProgram.next, null, loc(3))) }
    val tail = IrCfgBuilder().apply { addReturnStmt(ref("p", 4), loc(4)) }.build()
    listOf(start, body, tail).forEach { combiner.addSubCfg(it) }
    val header = combiner.createBlock()
    combiner.setUnconditionalJump(start.exitBlock, header)
    // The true target is the tail and the false target is the body, so the loop runs while the
    // type test fails, and the serializer prints it as p !is Node?.
    combiner.setJump(header, com.intellij.rml.dfa.ir.cfg.IrConditionalJump(IrInstanceofCondition(v("p"), ExampleProgram.nodeType, loc(2)), tail.startBlock, body.startBlock))
    combiner.setUnconditionalJump(body.exitBlock, header)
    val walk = IrFunctionDecl(f("walk"), listOf(IrParameter(v("p"), ExampleProgram.nodeType, loc(0))), false, false, false,
                              combiner.build(start.startBlock, tail.exitBlock), loc(0), null)
    val text = IrSerializer().apply { serialize(IrProjectFactory.getInstance().getProject(listOf(walk))) }.result
    // The load has no record given, so it prints as p.next without the <Node> suffix that deref's
    // load shows.
    assertThat(text).contains("  while (p !is Node?) {\n    p = p.next\n  }\n")
  }

  @Test
  fun `null flows through fields and calls`() {
    // fun sink(a) { *a }   fun store(r) { r.next = null; y = r.next; *y }   fun caller() { n = null; sink(n) }
    val sink = function("sink", listOf("a"), IrVarDereferenceStmt(v("a"), loc(1)))
    val store = function("store", listOf("r"),
                         IrStoreStmt(v("r"), ExampleProgram.next, nullConst(2), null, loc(2)),
                         IrLoadStmt(v("y"), v("r"), ExampleProgram.next, null, loc(3)),
                         IrVarDereferenceStmt(v("y"), loc(4)))
    val otherField = function("other", listOf("r"),
                              IrStoreStmt(v("r"), ExampleProgram.next, nullConst(5), null, loc(5)),
                              IrLoadStmt(v("y"), v("r"), IrFieldID(com.intellij.rml.dfa.attributes.Attribute("prev")), null, loc(6)),
                              IrVarDereferenceStmt(v("y"), loc(7)))
    val caller = function("caller", emptyList(),
                          IrAssignmentStmt(v("n"), nullConst(8), loc(8)),
                          IrStaticCallStmt(null, f("sink"), listOf(ref("n", 9)), loc(9)))
    val project = IrProjectFactory.getInstance().getProject(listOf(sink, store, otherField, caller))
    val summaries = Summaries.build(project, NullDereferenceIFDSExtension.instance)
    assertThat(summaries.sinkSummary(f("store")).pathsToSinks.single().locations.first()).isEqualTo(loc(4))
    // other stores into next but loads from prev, and a different field carries no null, so no
    // path is found.
    assertThat(summaries.sinkSummary(f("other")).pathsToSinks).isEmpty()
    val call = summaries.sinkSummary(f("caller")).pathsToSinks.single()
    assertThat(call.locations.first()).isEqualTo(loc(1))
    assertThat(call.locations).contains(loc(9), loc(8))
    assertThat(call.functions).contains(f("sink"), f("caller"))
  }
}
