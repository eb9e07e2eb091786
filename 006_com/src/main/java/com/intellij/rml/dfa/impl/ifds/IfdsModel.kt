package com.intellij.rml.dfa.impl.ifds

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrFieldID
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrIdentifier
import com.intellij.rml.dfa.ir.ast.IrRecordID
import com.intellij.rml.dfa.ir.ast.IrSignatureID
import com.intellij.rml.dfa.ir.ast.IrVarID

/**
 * The fields leading from an identifier to the tracked value: a node (x, [f, g]) tracks x.f.g.
 */
data class AccessPath(val fields: List<IrFieldID>) {
  val size: Int
    get() = fields.size

  /**
   * Reading a field drops it from the front, storing into a field puts it in front; null when the path does not
   * start with the field read.
   */
  fun apply(delta: AccessPathDelta): AccessPath? {
    if (!startsWith(delta.acquisition)) return null
    return AccessPath(delta.invalidation.fields + fields.drop(delta.acquisition.size))
  }

  fun startsWith(other: AccessPath): Boolean = fields.size >= other.size && fields.subList(0, other.size) == other.fields

  fun endsWith(other: AccessPath): Boolean = fields.size >= other.size && fields.subList(size - other.size, size) == other.fields

  override fun toString(): String = fields.joinToString(".", "[", "]")

  companion object {
    val empty: AccessPath = AccessPath(emptyList())
  }
}

/** What one edge does to an access path: the fields it consumes, then the fields it puts in front. */
data class AccessPathDelta(val acquisition: AccessPath, val invalidation: AccessPath) {
  companion object {
    val empty: AccessPathDelta = AccessPathDelta(AccessPath.empty, AccessPath.empty)
  }
}

/** The field change along a data-flow edge. */
sealed class EdgeAccessDelta {
  class NoChange : EdgeAccessDelta() {
    override fun equals(other: Any?): Boolean = other is NoChange

    override fun hashCode(): Int = 0
  }

  /** The edge reads the field of its source. */
  data class AddField(val field: IrFieldID) : EdgeAccessDelta()

  /** The edge stores its source into the field of its target. */
  data class RemoveField(val field: IrFieldID) : EdgeAccessDelta()
}

data class Node(val id: IrIdentifier, val accessPath: AccessPath)

/**
 * A trace of locations (a sink first, its source last) and the functions it passes.
 */
class Path(locations: List<IrLocation?>, val functions: List<IrFunctionID> = emptyList()) {
  val locations: List<IrLocation> = locations.filterNotNull()

  fun plus(other: Path): Path = Path(locations + other.locations, functions + other.functions)

  override fun equals(other: Any?): Boolean = other is Path && other.locations == locations && other.functions == functions

  override fun hashCode(): Int = locations.hashCode() * 31 + functions.hashCode()

  override fun toString(): String = locations.joinToString(" <- ")
}

sealed class Function {
  data class StaticFunction(val id: IrFunctionID) : Function()

  data class VirtualFunction(val record: IrRecordID?, val signature: IrSignatureID) : Function()
}

/** Where a value leaves or enters a function: a parameter, the result, or a global variable. */
sealed class DependentVar {
  data class Parameter(val paramIdx: Int) : DependentVar()

  object Return : DependentVar() {
    override fun toString(): String = "Return"
  }

  data class GlobalVar(val id: IrVarID) : DependentVar()
}

data class Output(val depVar: DependentVar, val accessPath: AccessPath)

/** A call site: each argument's identifier and location, by argument index (null for one without an identifier). */
data class Call(
  val function: Function,
  val arguments: List<Pair<IrIdentifier, IrLocation>?>,
  val result: IrVarID?,
  val isConstructor: Boolean,
  val location: IrLocation,
)

/**
 * What a function does with a tracked value: the outputs it reaches, a path to each, the paths to sinks, and how
 * many fields of the start path were consumed (Int.MAX_VALUE when unbounded).
 */
data class Summary(
  val output: Set<Output>,
  val pathToOutput: Map<Output, Path>,
  val pathsToSinks: Set<Path>,
  val accessPathFieldsUsedCnt: Int,
) {
  fun plus(other: Summary): Summary = Summary(
    output + other.output,
    other.pathToOutput + pathToOutput,
    getUniquePaths(pathsToSinks + other.pathsToSinks),
    maxOf(accessPathFieldsUsedCnt, other.accessPathFieldsUsedCnt),
  )

  companion object {
    val bottom: Summary = Summary(emptySet(), emptyMap(), emptySet(), 0)
  }
}

/**
 * One path per sink location: the shortest, the first of equal ones.
 */
fun getUniquePaths(paths: Set<Path>): Set<Path> =
  paths.groupBy { it.locations.firstOrNull() }.values.map { group -> group.minBy { it.locations.size } }.toSet()
