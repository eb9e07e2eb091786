package com.intellij.rml.dfa.impl.ifds

import com.intellij.rml.dfa.ifds.IFDSExtension
import com.intellij.rml.dfa.ir.IrEnvironment
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.IrProject
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrGlobalVarDecl
import com.intellij.rml.dfa.ir.ast.IrIdentifier
import com.intellij.rml.dfa.ir.ast.IrRecordDecl
import com.intellij.rml.dfa.ir.ast.IrStatement

/**
 * The data-flow graphs of a project's functions and their summaries, computed on demand and kept.
 */
class Summaries private constructor(
  val project: IrProject,
  val extension: IFDSExtension,
  val graphs: Map<IrFunctionID, DataFlowGraph>,
  val globalVarDecls: Map<IrIdentifier, IrGlobalVarDecl>,
) {
  private val summaries = HashMap<Triple<Function, Output, Boolean>, Summary>()

  /**
   * What the function does with a value at the output: a parameter is followed forwards, a result backwards. A
   * function without a graph does nothing; a virtual call joins every implementation of its signature.
   */
  fun getSummary(function: Function, output: Output, isBackwardMode: Boolean): Summary {
    val key = Triple(function, output, isBackwardMode)
    summaries[key]?.let { return it }
    // A recursive call meets the empty summary while its own summary is computed.
    summaries[key] = Summary.bottom
    val result = when (function) {
      is Function.StaticFunction -> staticSummary(function.id, output, isBackwardMode)
      is Function.VirtualFunction -> project.declarations.filterIsInstance<IrRecordDecl>()
        .mapNotNull { it.virtualMethods[function.signature] }.distinct()
        .fold(Summary.bottom) { acc, id -> acc.plus(getSummary(Function.StaticFunction(id), output, isBackwardMode)) }
    }
    summaries[key] = result
    return result
  }

  private fun staticSummary(id: IrFunctionID, output: Output, isBackwardMode: Boolean): Summary {
    val graph = graphs[id] ?: return Summary.bottom
    val starts: List<Pair<IrIdentifier, IrLocation?>> = when (val depVar = output.depVar) {
      is DependentVar.Parameter -> listOfNotNull(graph.parameters.getOrNull(depVar.paramIdx))
      is DependentVar.Return -> graph.returns.map { it.key to it.value }
      is DependentVar.GlobalVar -> listOf(depVar.id to null)
    }
    return starts.fold(Summary.bottom) { acc, (start, location) ->
      acc.plus(graph.process(id, this, Node(start, output.accessPath), location, isBackwardMode))
    }
  }

  fun isAccessPathApplicable(function: IrFunctionID, output: Output): Boolean {
    val depVar = output.depVar
    return depVar !is DependentVar.Parameter || depVar.paramIdx < (graphs[function]?.parameters?.size ?: 0)
  }

  /**
   * Every path inside the function from one of its sources to a sink.
   */
  fun sinkSummary(function: IrFunctionID): Summary {
    val graph = graphs[function] ?: return Summary.bottom
    return graph.sources.entries.fold(Summary.bottom) { acc, (node, location) ->
      acc.plus(graph.process(function, this, node, location, false))
    }
  }

  companion object {
    /**
     * Builds the graph of every function: the extension adds its edges, sources and sinks, then the default flow
     * edges follow unless the extension took the statement over.
     */
    fun build(project: IrProject, extension: IFDSExtension, filteredLocations: Set<IrLocation>? = null): Summaries {
      val environment = IrEnvironment(project)
      val allFunctionUsages = mutableMapOf<Function, List<Pair<IrFunctionID, Call>>>()
      val graphs = project.functions.mapValues { (_, function) ->
        val builder = SinkSourceGraphBuilderImpl(function, filteredLocations)
        for (block in function.body.blocks) {
          var prev: IrStatement? = null
          for (statement in block.instructions) {
            if (!extension.addEdgesForInstruction(statement, builder, environment)) {
              builder.addEdgesForInstruction(statement, prev)
            }
            prev = statement
          }
        }
        builder.build(allFunctionUsages)
      }
      val globals = project.declarations.filterIsInstance<IrGlobalVarDecl>().associateBy<IrGlobalVarDecl, IrIdentifier> { it.name }
      return Summaries(project, extension, graphs, globals)
    }
  }
}
