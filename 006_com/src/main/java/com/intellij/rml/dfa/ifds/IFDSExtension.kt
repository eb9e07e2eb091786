package com.intellij.rml.dfa.ifds

import com.intellij.rml.dfa.ir.IrEnvironment
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrFieldID
import com.intellij.rml.dfa.ir.ast.IrIdentifier
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.attributes.Attribute

/**
 * One kind of fault searched by the IFDS analysis: its sources, sinks and extra flow edges per statement.
 */
interface IFDSExtension {
  /**
   * Adds the edges, sources and sinks of the statement; true when the statement needs no default flow edges.
   */
  fun addEdgesForInstruction(inst: IrStatement, builder: SinkSourceGraphBuilder, environment: IrEnvironment?): Boolean

  /** Whether a sink reached through a field of the tracked value counts too. */
  val anyAccessPathInSink: Boolean
    get() = false
}

/**
 * Collects the data-flow graph of one function.
 */
interface SinkSourceGraphBuilder {
  /** Whether statements at the location are analysed. */
  fun filterLocation(location: IrLocation): Boolean

  /**
   * A flow from one identifier to another at the statement; with a field, a read (from.field to to) or a write
   * (from into to.field). bothWays adds the reverse edge for backward traversal.
   */
  fun addEdge(from: IrIdentifier?, to: IrIdentifier?, statement: IrStatement, field: IrFieldID? = null, isRead: Boolean = false,
              bothWays: Boolean = false)

  fun toID(expr: IrExpr): IrIdentifier?

  fun addSource(id: IrIdentifier, location: IrLocation, accessPath: List<IrFieldID>)

  fun addSink(id: IrIdentifier, location: IrLocation)

  companion object {
    /** The pseudo fields through which maps hold their keys and values. */
    val mapKeysField: IrFieldID = IrFieldID(Attribute("\$keys"))
    val mapValuesField: IrFieldID = IrFieldID(Attribute("\$values"))
  }
}
