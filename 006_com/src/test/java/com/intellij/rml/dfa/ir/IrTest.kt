/*
 * Tests the IR control-flow tools. IrBoolExprSimplifier turns a short-circuit condition into a
 * graph of blocks with a true exit and a false exit. IrCfgMapperImpl replaces each node of a graph
 * with a sub-CFG and rewires the jumps between them. PathSensitivityStage copies blocks per path
 * and records each copy's original block id. refineScope turns functions outside the depth into
 * stubs. ExampleProgram supplies the program, conditions and locations, and run walks a condition
 * graph the way execution would.
 */
package com.intellij.rml.dfa.ir

import com.intellij.rml.dfa.ExampleProgram
import com.intellij.rml.dfa.ExampleProgram.Cond
import com.intellij.rml.dfa.Quiet
import com.intellij.rml.dfa.impl.ir.cfg.IrBoolExprSimplifier
import com.intellij.rml.dfa.impl.ir.cfg.IrCfgMapperImpl
import com.intellij.rml.dfa.impl.transform.PathSensitivityStage
import com.intellij.rml.dfa.ir.ast.IrComparisonCondition
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrRecordDecl
import com.intellij.rml.dfa.ir.ast.IrRecordKind
import com.intellij.rml.dfa.ir.ast.IrReturnStmt
import com.intellij.rml.dfa.ir.ast.IrSignatureID
import com.intellij.rml.dfa.ir.ast.IrUnknownCallStmt
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.cfg.IrBoolExprGraph
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.ir.cfg.IrCfgMapper
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump
import com.intellij.rml.dfa.ir.cfg.IrUnconditionalJump
import com.intellij.rml.dfa.ir.cfg.buildCfgRegion
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.utils.RMLOptions
import org.assertj.core.api.Assertions.assertThat
import org.junit.Test

class IrTest {
  /** Follows the graph from its entry with the given null-ness of each variable; returns the exit and the conditions tested. */
  private fun run(graph: IrBoolExprGraph, isNull: Map<String, Boolean>): Pair<Boolean, List<String>> {
    var block = graph.conditionEnterNode
    val tested = ArrayList<String>()
    // Each step follows the current block's jump until one of the two exit blocks is reached.
    while (block != graph.trueBranch && block != graph.falseBranch) {
      // getValue throws if a block other than an exit has no jump.
      block = when (val jump = graph.jumps.getValue(block)) {
        is IrUnconditionalJump -> jump.nextBlock
        is IrConditionalJump -> {
          // Each conditional jump is expected to compare a variable reference on its left side;
          // any other condition shape fails the cast.
          val name = ((jump.condition as IrComparisonCondition).left as IrVarRefExpr).variable.toString()
          tested += name
          // Every condition here is an IsNull test, so a null variable takes the true branch.
          if (isNull.getValue(name)) jump.trueBranch else jump.falseBranch
        }
      }
    }
    return (block == graph.trueBranch) to tested
  }

  @Test
  fun `short-circuit conditions become a CFG region`() {
    // (p == null && q == null) || !(r == null)
    val expr = Cond.Or(Cond.And(Cond.IsNull("p", 1), Cond.IsNull("q", 1)), Cond.Not(Cond.IsNull("r", 1)))
    val graph = IrBoolExprSimplifier(ExampleProgram.CondProvider).simplifyBoolExpr(expr)
    // Bits 0, 1 and 2 choose the null-ness of p, q and r, covering all eight cases. For bits = 5,
    // p and r are null and q is not: q is tested, the conjunction is false, r is tested, and the
    // result is !true = false.
    for (bits in 0 until 8) {
      val isNull = mapOf("p" to (bits and 1 != 0), "q" to (bits and 2 != 0), "r" to (bits and 4 != 0))
      val (result, tested) = run(graph, isNull)
      assertThat(result).isEqualTo(isNull.getValue("p") && isNull.getValue("q") || !isNull.getValue("r"))
      // q is only tested when p is null, r only when the conjunction is false
      assertThat("q" in tested).isEqualTo(isNull.getValue("p"))
      assertThat("r" in tested).isEqualTo(!(isNull.getValue("p") && isNull.getValue("q")))
    }
    // The exits are real blocks of the graph, so a caller can attach jumps to them.
    assertThat(graph.blocks).contains(graph.trueBranch, graph.falseBranch)
  }

  @Test
  fun `a node is replaced by a sub-CFG`() {
    val cfg = ExampleProgram.derefBody()
    // An identity mapping: each block is rebuilt as a one-block region holding the same
    // statements.
    val mapped = IrCfgMapperImpl().map(cfg) { block ->
      val head = buildCfgRegion { block.instructions.forEach { addStatement(it) } }
      head
    }
    // Block count and the statements of the start and exit blocks survive the rebuild.
    assertThat(mapped.blocks).hasSameSizeAs(cfg.blocks)
    assertThat(mapped.startBlock.instructions).isEqualTo(cfg.startBlock.instructions)
    assertThat(mapped.exitBlock.instructions).isEqualTo(cfg.exitBlock.instructions)

    // three nodes; b branches to c or back to a through a short-circuit condition
    val condition = IrBoolExprSimplifier(ExampleProgram.CondProvider).simplifyBoolExpr(Cond.IsNull("p", 1))
    // a becomes two blocks joined by an unconditional jump, while b and c become one block each.
    // Each region returns a reference to its own name, and the result is four blocks plus those of
    // the condition graph.
    val sub = mapOf("a" to 2, "b" to 1, "c" to 1).mapValues { (name, size) ->
      val first = buildCfgRegion { addStatement(IrReturnStmt(ExampleProgram.ref(name, 1), ExampleProgram.loc(1))) }
      if (size == 1) first else com.intellij.rml.dfa.impl.ir.cfg.IrCfgCombiner().run {
        val second = buildCfgRegion {}
        addSubCfg(first); addSubCfg(second); setUnconditionalJump(first.exitBlock, second.startBlock)
        build(first.startBlock, second.exitBlock)
      }
    }
    // c has no jump because it is the exit node. b's jump carries a whole condition graph, whose
    // exits lead to c or back to a.
    val jumps = mapOf<String, IrCfgMapper.Jump<String>>("a" to IrCfgMapper.UnconditionalJump("b"),
                                                        "b" to IrCfgMapper.ConditionalJump(condition, "c", "a"))
    val result = IrCfgMapperImpl().map(setOf("a", "b", "c"), jumps, "a", "c") { sub.getValue(it) }
    assertThat(result.blocks).hasSize(4 + condition.blocks.size)
    assertThat(result.startBlock).isEqualTo(sub.getValue("a").startBlock)
    assertThat(result.exitBlock).isEqualTo(sub.getValue("c").exitBlock)
    assertThat((result.jumps.getValue(condition.trueBranch) as IrUnconditionalJump).nextBlock).isEqualTo(sub.getValue("c").startBlock)
    assertThat((result.jumps.getValue(condition.falseBranch) as IrUnconditionalJump).nextBlock).isEqualTo(sub.getValue("a").startBlock)
  }

  @Test
  fun `the path-sensitivity stage splits a CFG into contexts`() {
    val deref = ExampleProgram.project().functions.getValue(ExampleProgram.f("deref"))
    // The stage returns a general declaration; here it is a function, so the cast holds.
    val split = PathSensitivityStage(Quiet).transform(deref, RMLOptions()) as IrFunctionDecl
    assertThat(split.body.blocks.size).isGreaterThan(deref.body.blocks.size)
    // PATH_MAPPING maps each copied block to the id of its source block in the original graph;
    // every block of the split body is a key.
    val mapping = split.getUserData(PathSensitivityStage.PATH_MAPPING)!!
    val originalIds = deref.body.toControlFlowGraph().graph
    assertThat(mapping.keys).isEqualTo(split.body.blocks)
    for ((copy, id) in mapping) {
      // Copies carry their source block's instructions unchanged.
      assertThat(copy.instructions).isEqualTo(originalIds.getNodeById(id).instructions)
    }
    // the two assignments of x stay on separate paths down to the loop
    val writes = split.body.blocks.filter { it.instructions.any { s -> s.location.line == 4 } }
    // Each write block must end in an unconditional jump, or the cast fails. Distinct successors
    // show that the copies do not merge right after the writes.
    val successors = writes.map { (split.body.jumps.getValue(it) as IrUnconditionalJump).nextBlock }.toSet()
    assertThat(successors).hasSize(writes.size)
  }

  @Test
  fun `refining the scope turns depth-excluded functions into stubs`() {
    val base = ExampleProgram.project()
    // A record whose virtual methods point at safe (m1) and at unused (m2).
    val record = IrRecordDecl(ExampleProgram.node, emptyList(), emptyList(),
                              mapOf(IrSignatureID(Attribute("m1")) to ExampleProgram.f("safe"), IrSignatureID(Attribute("m2")) to ExampleProgram.f("unused")),
                              IrRecordKind.Record, false, ExampleProgram.loc(1))
    val project = IrProjectFactory.getInstance().getProject(base.declarations + record)
    // deref and safe are kept in scope, helper is kept as a stub, and unused is dropped, along
    // with the record's m2 entry.
    val refined = project.refineScope(setOf(ExampleProgram.f("deref"), ExampleProgram.f("safe")), setOf(ExampleProgram.f("helper")))
    assertThat(refined.functions.keys).containsExactlyInAnyOrder(ExampleProgram.f("deref"), ExampleProgram.f("safe"), ExampleProgram.f("helper"))
    // A function kept in scope is the same instance, not a copy.
    assertThat(refined.functions.getValue(ExampleProgram.f("deref"))).isSameAs(project.functions.getValue(ExampleProgram.f("deref")))
    // A stub body is a single block that starts with an unknown call and ends with a return.
    val stub = refined.functions.getValue(ExampleProgram.f("helper")).body.blocks.single().instructions
    assertThat(stub.first()).isInstanceOf(IrUnknownCallStmt::class.java)
    assertThat(stub.last()).isInstanceOf(IrReturnStmt::class.java)
    assertThat(refined.declarations.filterIsInstance<IrRecordDecl>().last().virtualMethods.keys).containsExactly(IrSignatureID(Attribute("m1")))
  }
}
