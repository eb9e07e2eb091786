/*
 * Builds a per-function data-flow graph over IR identifiers, feeding the result into the IFDS
 * analysis. The caller passes each statement of the function, with the statement before it, to
 * addEdgesForInstruction. Assignments, loads, stores, map accesses, copies and joins become graph
 * edges, each tagged with how it changes the field access path. Calls, returns, sources and sinks
 * are kept in side tables keyed by identifier. build then merges this function's call sites into a
 * map shared across functions and packs the graph and side tables into a DataFlowGraph.
 */
package com.intellij.rml.dfa.impl.ifds

import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.ifds.SinkSourceGraphBuilder
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrAssignmentStmt
import com.intellij.rml.dfa.ir.ast.IrConstantExpr
import com.intellij.rml.dfa.ir.ast.IrCopyStmt
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrFieldID
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrIdentifier
import com.intellij.rml.dfa.ir.ast.IrJoinStatement
import com.intellij.rml.dfa.ir.ast.IrLoadStmt
import com.intellij.rml.dfa.ir.ast.IrMapGetStmt
import com.intellij.rml.dfa.ir.ast.IrMapSetStmt
import com.intellij.rml.dfa.ir.ast.IrNewRecordInstanceStmt
import com.intellij.rml.dfa.ir.ast.IrObjectID
import com.intellij.rml.dfa.ir.ast.IrReturnStmt
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrStaticCallStmt
import com.intellij.rml.dfa.ir.ast.IrStoreStmt
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.ast.IrVirtualCallStmt
import com.intellij.rml.dfa.utils.graph.GraphBuilder
import com.intellij.util.containers.MultiMap

internal class SinkSourceGraphBuilderImpl(
    val function: IrFunctionDecl,
    val filteredLocations: Set<IrLocation>?
) : SinkSourceGraphBuilder {
    /**
     * Name and location of each parameter in declaration order; the init block below seeds every
     * parameter name as a node even if no statement touches it.
     */
    private val parameters = function.parameters.map { it.name to it.location }

    /**
     * Keyed by callee; each entry pairs this function's name with the Call, so once build merges
     * them a callee maps to all its call sites across functions.
     */
    private val functionUsages = mutableMapOf<Function, MutableList<Pair<IrFunctionID, Call>>>()
    /**
     * For each identifier whose value takes part in a call: the call's result is tagged Return and
     * each argument is tagged Parameter with its index.
     */
    private val calls = mutableMapOf<IrIdentifier, MutableList<Pair<Call, DependentVar>>>()
    private val returns = mutableMapOf<IrIdentifier, IrLocation>()
    private val sources = mutableMapOf<Node, IrLocation>()
    private val sinks = MultiMap<IrIdentifier, IrLocation>()

    private val builder = GraphBuilder<IrIdentifier>()
    /**
     * Per directed edge, the set of field deltas with the statement location and whether the edge
     * is the reversed half of a two-way edge; one pair can collect entries from several
     * statements.
     */
    private val edgeFields = mutableMapOf<Pair<IrIdentifier, IrIdentifier>, MutableSet<Triple<EdgeAccessDelta, IrLocation, Boolean>>>()

    init {
        for (parameter in parameters) {
            builder.addNode(parameter.first)
        }
    }

    override fun filterLocation(location: IrLocation): Boolean {
        // A null filter means every location is accepted.
        return filteredLocations == null || location in filteredLocations
    }

    override fun addEdge(from: IrIdentifier?, to: IrIdentifier?, statement: IrStatement, field: IrFieldID?, isRead: Boolean, bothWays: Boolean) {
        // toID yields null for unsupported expressions, so those statements add no edge.
        if (from == null || to == null) return
        builder.addEdge(from, to)
        if (bothWays) builder.addEdge(to, from)
        if (field != null) {
            // Example: with isRead and bothWays for field f, edge x->y gets AddField(f) and the
            // reverse edge y->x gets RemoveField(f), flagged as backward.
            addEdgeAccessDelta(from, to, if (isRead) EdgeAccessDelta.AddField(field) else EdgeAccessDelta.RemoveField(field), statement, false)
            if (bothWays)
                addEdgeAccessDelta(to, from, if (!isRead) EdgeAccessDelta.AddField(field) else EdgeAccessDelta.RemoveField(field), statement, true)
        } else {
            // Without a field the value moves unchanged in either direction.
            addEdgeAccessDelta(from, to, EdgeAccessDelta.NoChange(), statement, false)
            if (bothWays)
                addEdgeAccessDelta(to, from, EdgeAccessDelta.NoChange(), statement, true)
        }
    }

    private fun addEdgeAccessDelta(from: IrIdentifier, to: IrIdentifier, delta: EdgeAccessDelta, statement: IrStatement, isBackward: Boolean) {
        edgeFields.getOrPut(from to to) { mutableSetOf() }.add(Triple(delta, statement.location, isBackward))
    }

    override fun toID(expr: IrExpr): IrIdentifier? = when (expr) {
        is IrVarRefExpr -> expr.variable
        // Constants get an object ID keyed by their attribute and location
        is IrConstantExpr -> IrObjectID(Attribute(expr.const.attr.key + ":" + expr.location))
        else -> null
    }

    private fun processCall(func: Function, arguments: List<IrExpr>, result: IrVarID?, statement: IrStatement, isConstructor: Boolean) {
        // Arguments that are neither variables nor constants map to null, which keeps positions
        // aligned with the argument list.
        val list = arguments.map {
            when (it) {
                is IrVarRefExpr -> {
                    it.variable to it.location
                }

                is IrConstantExpr -> {
                    // toID always returns an ID for a constant, so the assertion holds.
                    val identifier = toID(it)!!
                    identifier to it.location
                }

                else -> null
            }
        }
        val location = statement.location
        val call = Call(func, list, result, isConstructor, location)
        functionUsages.getOrPut(call.function) { mutableListOf() }.add(function.name to call)
        if (result != null) {
            builder.addNode(result)
            calls.getOrPut(result) { mutableListOf() }.add(call to DependentVar.Return)
        }
        // Indices count positions in the full argument list, including skipped arguments.
        arguments.forEachIndexed { idx, arg ->
            val res = toID(arg) ?: return@forEachIndexed
            builder.addNode(res)
            calls.getOrPut(res) { mutableListOf() }.add(call to DependentVar.Parameter(idx))
        }
    }

    override fun addSource(id: IrIdentifier, location: IrLocation, accessPath: List<IrFieldID>) {
        builder.addNode(id)
        sources[Node(id, AccessPath(accessPath))] = location
    }

    override fun addSink(id: IrIdentifier, location: IrLocation) {
        builder.addNode(id)
        sinks.putValue(id, location)
    }

    fun addEdgesForInstruction(inst: IrStatement, prevInst: IrStatement?) {
        // Statements outside the location filter add nothing at all.
        if (!filterLocation(inst.location)) return
        when (inst) {
            is IrAssignmentStmt -> {
                this.addEdge(this.toID(inst.value), inst.result, inst)
            }

            is IrLoadStmt -> {
                // Reading field of receiver into result: the forward edge adds that field to the
                // path.
                this.addEdge(inst.receiver, inst.result, inst, inst.field, true)
            }

            is IrStoreStmt -> {
                // Writing into receiver's field: the forward edge removes that field from the
                // path.
                this.addEdge(this.toID(inst.value), inst.receiver, inst, inst.field, false)
            }

            is IrMapGetStmt -> {
                this.addEdge(inst.map, inst.result, inst, SinkSourceGraphBuilder.mapValuesField, true)
            }

            is IrMapSetStmt -> {
                val k = inst.key
                // Only variable keys are tracked; constant keys add no edge.
                if (k is IrVarRefExpr) {
                    this.addEdge(k.variable, inst.map, inst, SinkSourceGraphBuilder.mapKeysField, false)
                }
                this.addEdge(inst.value, inst.map, inst, SinkSourceGraphBuilder.mapValuesField, false)
            }

            is IrCopyStmt -> {
                this.addEdge(inst.source, inst.dest, inst)
            }

            is IrStaticCallStmt -> {
                // Treated as a constructor call only if the previous statement created a record,
                // the call has no result, and its first argument is that new record, e.g. r = new
                // R; init(r, a).
                val isConstructor = if (inst.arguments.isNotEmpty() && inst.result == null && prevInst is IrNewRecordInstanceStmt) {
                    val first = inst.arguments.first()
                    (first is IrVarRefExpr && first.variable == prevInst.result)
                } else false
                processCall(
                    Function.StaticFunction(inst.callee),
                    inst.arguments,
                    inst.result,
                    inst,
                    isConstructor
                )
            }

            is IrVirtualCallStmt -> {
                val func = Function.VirtualFunction(inst.receiverDeclaredRecord, inst.signature)
                // The receiver is prepended, so it becomes Parameter(0) and declared arguments
                // shift up by one.
                processCall(func, listOf(inst.receiver, *inst.arguments.toTypedArray()), inst.result, inst, false)
            }

            is IrJoinStatement -> {
                // Each merged input flows into the single join result.
                inst.exprs.forEach { x ->
                    addEdge(toID(x), inst.result, inst)
                }
            }

            is IrReturnStmt -> {
                // Non-identifier return values are ignored; a later return of the same identifier
                // overwrites the stored location.
                val res = toID(inst.value) ?: return
                builder.addNode(res)
                returns[res] = inst.location
            }

            else -> {}
        }
    }

    fun build(allFunctionUsages: MutableMap<Function, List<Pair<IrFunctionID, Call>>>): DataFlowGraph {
        for ((function, usages) in functionUsages) {
            // Existing usages for this callee are concatenated with this function's usages and
            // stored as a new list.
            val list = allFunctionUsages[function] ?: emptyList()
            allFunctionUsages[function] = list + usages
        }
        return DataFlowGraph(
            builder.getGraph(),
            edgeFields,
            calls,
            parameters,
            returns,
            sources,
            sinks
        )
    }
}
