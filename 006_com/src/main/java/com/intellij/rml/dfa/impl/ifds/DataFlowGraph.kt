/*
 * Computes a data-flow summary for one function by a breadth-first walk over its identifier graph,
 * where each visited node pairs an identifier with an access path. `process` starts from one node
 * and follows edges whose field deltas change the access path. At call sites it splices in callee
 * summaries taken from `Summaries`. It also records a predecessor map, which `reconstructPath`
 * walks back to build location paths to each reached parameter, return value, global or sink.
 * While going backward, constructor calls attach the constructor's callees, gathered by
 * `collectCallees`, to the function list of the resulting paths.
 */
package com.intellij.rml.dfa.impl.ifds

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrIdentifier
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.utils.graph.Graph
import com.intellij.util.containers.MultiMap
import java.util.ArrayDeque
import kotlin.math.max

class DataFlowGraph(val graph: Graph<IrIdentifier>,
                    val edgeFields: Map<Pair<IrIdentifier, IrIdentifier>, Set<Triple<EdgeAccessDelta, IrLocation?, Boolean>>>,
                    val calls: Map<IrIdentifier, List<Pair<Call, DependentVar>>>,
                    val parameters: List<Pair<IrIdentifier, IrLocation>>,
                    val returns: Map<IrIdentifier, IrLocation>,
                    val sources: Map<Node, IrLocation>,
                    val sinks: MultiMap<IrIdentifier, IrLocation>) {
    /**
     * Maps each parameter identifier to its position in `parameters`; if an identifier repeats,
     * `associate` keeps the later index.
     */
    val parameterIndices = parameters.withIndex().associate { (idx, p) -> p.first to idx }

    fun process(function: IrFunctionID,
                summaries: Summaries,
                startNode: Node,
                startLoc: IrLocation?,
                isBackwardMode: Boolean): Summary {
        // Access paths longer than 10 fields are not explored; they yield the empty summary.
        if (startNode.accessPath.size > 10) {
            return Summary.bottom
        }

        // In backward mode, a walk that starts at a global variable declaration yields nothing.
        if (isBackwardMode && summaries.globalVarDecls[startNode.id] != null) {
            return Summary.bottom
        }

        val queue = ArrayDeque(listOf(Pair(startNode, isBackwardMode)))
        // Holds every access path seen per identifier, seeded with the start so it is never
        // re-enqueued.
        val processed = mutableMapOf<IrIdentifier, MutableSet<AccessPath>>(startNode.id to mutableSetOf(startNode.accessPath))
        // For each reached node, holds the node it was reached from and the locations of that
        // step; `reconstructPath` follows these links back to the start.
        val prev = mutableMapOf<Node, Pair<Node, Path>>()
        val extraFunctions = mutableMapOf<IrIdentifier, List<IrFunctionID>>()

        var summariesSum = Summary.bottom
        val sinkPathsPrefix = mutableListOf<Pair<Node, Path>>()
        // Counts how many fields of the start access path were consumed, e.g. start [a, b]
        // reaching [b] gives 1; Int.MAX_VALUE marks a delta that could not be applied.
        var maxAPLength = 0
        val allGraphNodes = graph.nodes().toSet()
        while (queue.isNotEmpty()) {
            val (curNode, goBackward) = queue.removeFirst()
            val curNodeId = curNode.id
            val curAccessPath = curNode.accessPath
            maxAPLength = max(maxAPLength, startNode.accessPath.size - curAccessPath.size)

            // Identifiers reached only through call summaries may not be graph nodes, so they get
            // no outgoing edges.
            val outgoingNodeIds = if (curNodeId in allGraphNodes) graph.outgoingNodes(curNodeId) else emptySequence()
            val nextNodes = outgoingNodeIds.flatMap { nextNodeId ->
                val edge = edgeFields[Pair(curNodeId, nextNodeId)]!!
                edge.mapNotNull { (claim, location, isFromBackward) ->
                    if (isFromBackward && (!goBackward || summaries.globalVarDecls[nextNodeId] != null))
                        return@mapNotNull null
                    val accessPathDelta = getAccessPathDelta(claim)
                    // When the delta can't be applied, the edge is dropped and the reported field
                    // count becomes unbounded.
                    val newAccessPath = curAccessPath.apply(accessPathDelta) ?: run { maxAPLength = Int.MAX_VALUE; return@mapNotNull null }
                    // The next step goes backward if the edge is a backward one or removes a
                    // field; its path holds only the edge location.
                    Triple(Node(nextNodeId, newAccessPath), isFromBackward || claim is EdgeAccessDelta.RemoveField, Path(listOf(location)))
                }
            }.toMutableSet()
            for ((call, dependentVar) in calls[curNodeId].orEmpty()) {
                // The final flag asks for the callee summary of its return value when the
                // dependent variable is Return.
                if (goBackward || dependentVar is DependentVar.Parameter) {
                    val summary = summaries.getSummary(call.function, Output(dependentVar, curAccessPath), dependentVar is DependentVar.Return)
                    summariesSum = summariesSum.plus(summary)

                    for (output in summary.output) {
                        val nextNode = getCallAffectedNode(call, output) ?: continue
                        // The step continues backward only when the mapped path strictly extends
                        // the current one at its front, e.g. current [f] and next [g, f].
                        val goBackward = nextNode.accessPath.endsWith(curAccessPath) && nextNode.accessPath != curAccessPath

                        val locations = mutableListOf<IrLocation>()
                        // The call location goes before the callee locations when any of them is
                        // not a stub, and always after them.
                        if (summary.pathToOutput[output]?.locations?.any { !it.isStub() } == true) {
                            locations.add(call.location)
                        }

                        locations += summary.pathToOutput[output]?.locations ?: emptyList()
                        locations.add(call.location)
                        if (dependentVar is DependentVar.Parameter) {
                            call.arguments[dependentVar.paramIdx]?.second?.let { locations.add(it) }
                        }
                        nextNodes.add(Triple(nextNode, goBackward, Path(locations, summary.pathToOutput[output]?.functions ?: emptyList())))
                    }
                    if (dependentVar is DependentVar.Parameter) {
                        for (path in summary.pathsToSinks) {
                            // Callee sink paths are re-rooted at the argument identifier;
                            // arguments without an identifier are skipped.
                            sinkPathsPrefix.add(Pair(Node(call.arguments[dependentVar.paramIdx]?.first ?: continue, curAccessPath), path.plus(Path(listOf(call.location, call.arguments[dependentVar.paramIdx]?.second), listOf(function)))))
                        }
                    }
                    // An unbounded count from the callee stays unbounded; otherwise it is offset
                    // by the fields already consumed here.
                    maxAPLength = if (summary.accessPathFieldsUsedCnt == Int.MAX_VALUE) {
                        Int.MAX_VALUE
                    } else {
                        max(maxAPLength, startNode.accessPath.size - curAccessPath.size + summary.accessPathFieldsUsedCnt)
                    }
                }
                if (goBackward && call.isConstructor) {
                    // The cast throws if a constructor call's function is not a StaticFunction.
                    val callees = collectCallees((call.function as Function.StaticFunction).id, 1, summaries)
                    extraFunctions[curNodeId] = callees
                    var node = curNode
                    // Copies the callees back along the predecessor chain for as long as the
                    // predecessors keep the same access path.
                    while (prev[node]?.first?.accessPath == curNode.accessPath) {
                        node = prev[node]!!.first
                        extraFunctions[node.id] = callees
                    }
                }
            }

            // skip nodes already reached with the same or an overlapping access path
            val unvisitedNextNodes = nextNodes.filter { (next, _, _) ->
                processed[next.id]
                        ?.none { processedAccessPath -> processedAccessPath == next.accessPath || (processedAccessPath.fields.isNotEmpty() && (next.accessPath.startsWith(processedAccessPath) || next.accessPath.endsWith(processedAccessPath))) }
                        ?: true
            }
            for ((nextCurNode, goBackward, path) in unvisitedNextNodes) {
                processed.getOrPut(nextCurNode.id) { mutableSetOf() }.add(nextCurNode.accessPath)
                // The first predecessor is kept; a later one replaces it only if its access path
                // is strictly shorter.
                if ((prev[nextCurNode]?.first?.accessPath?.size ?: Integer.MAX_VALUE) > curNode.accessPath.size) {
                    prev[nextCurNode] = Pair(curNode, path)
                }
                queue.add(Pair(nextCurNode, goBackward))
            }
        }
        val resultNodes = processed.flatMap { (nodeId, accessPaths) -> accessPaths.map { Node(nodeId, it) } }
        // One node can yield several outputs, e.g. a parameter that is also returned.
        val outputs = resultNodes.mapNotNull { (nodeId, accessPath) -> parameterIndices[nodeId]?.let { Pair(Output(DependentVar.Parameter(it), accessPath), nodeId) } }.toSet() +
                resultNodes.mapNotNull { (nodeId, accessPath) -> if (nodeId in returns) Pair(Output(DependentVar.Return, accessPath), nodeId) else null } +
                resultNodes.mapNotNull { (nodeId, accessPath) -> if (nodeId in summaries.globalVarDecls) Pair(Output(DependentVar.GlobalVar(nodeId as IrVarID), accessPath), nodeId) else null }
        // Drops outputs whose access path the function's summaries do not accept.
        val outputsCorrect = outputs.filter { summaries.isAccessPathApplicable(function, it.first) }.toSet()

        for ((node, accessPaths) in processed) {
            for (sink in sinks[node]) {
                // A sink counts only if the extension allows any access path or the node was
                // reached with an empty one; the first stored access path is recorded.
                if (summaries.extension.anyAccessPathInSink || accessPaths.any { it.size == 0 }) {
                    sinkPathsPrefix.add(Pair(Node(node, accessPaths.first()), Path(listOf(sink), listOf(function))))
                }
            }
        }
        val pathToOutput = outputsCorrect.mapNotNull { (output, nodeId) ->
            val initNodeLoc = if (output.depVar is DependentVar.Return) listOf(returns[nodeId]!!) else emptyList()
            val s = Path(initNodeLoc, listOf(function))
            // Outputs whose chain back to the start breaks are left out of pathToOutput.
            reconstructPath(startNode, startLoc, Node(nodeId, output.accessPath), prev, extraFunctions, s)?.let { Pair(output, it) }
        }.toMap()
        return Summary(outputsCorrect.map { it.first }.toSet(), pathToOutput, getUniquePaths(sinkPathsPrefix.mapNotNull { (to, prefix) -> reconstructPath(startNode, startLoc, to, prev, extraFunctions, prefix) }.toSet()), maxAPLength)
    }

    /**
     * Maps a callee output to the caller's node: a parameter to its argument identifier, Return to
     * the call result, a global to itself; null when the call lacks that identifier.
     */
    fun getCallAffectedNode(call: Call, output: Output): Node? {
        val id = when (val depVar = output.depVar) {
            is DependentVar.Parameter -> call.arguments[depVar.paramIdx]?.first
            is DependentVar.Return -> call.result
            is DependentVar.GlobalVar -> depVar.id
        } ?: return null
        return Node(id, output.accessPath)
    }

    /**
     * NoChange leaves the path as it is, AddField acquires the field, and RemoveField invalidates
     * it.
     */
    private fun getAccessPathDelta(delta: EdgeAccessDelta): AccessPathDelta {
        return when (delta) {
            is EdgeAccessDelta.NoChange -> AccessPathDelta.empty
            is EdgeAccessDelta.AddField -> AccessPathDelta(acquisition = AccessPath(listOf(delta.field)), invalidation = AccessPath.empty)
            is EdgeAccessDelta.RemoveField -> AccessPathDelta(acquisition = AccessPath.empty, invalidation = AccessPath(listOf(delta.field)))
        }
    }

    /**
     * Appends each step's locations from the sink back to the source, then gives prefix, the steps
     * and finally startLoc with the gathered functions; extra functions of the source itself are
     * not collected. Returns null if a predecessor link is missing.
     */
    private fun reconstructPath(source: Node, startLoc: IrLocation?, sink: Node, prev: Map<Node, Pair<Node, Path>>, extraFunctions: Map<IrIdentifier, List<IrFunctionID>>, prefix: Path): Path? {
        var curNode = sink
        var path = Path(emptyList())
        val allExtraFunctions: MutableSet<IrFunctionID> = mutableSetOf()
        while (curNode != source) {
            allExtraFunctions.addAll((extraFunctions[curNode.id] ?: emptySet()))
            val (prevNode, prevPath) = prev[curNode] ?: break
            path = path.plus(prevPath)
            curNode = prevNode
        }
        return if (curNode == source) prefix.plus(path).plus(Path(listOfNotNull(startLoc), allExtraFunctions.toList())) else null
    }

    /**
     * At depth 1, this gives the direct static callees from the function's graph followed by the
     * function itself; with no graph, only the function.
     */
    private fun collectCallees(function: IrFunctionID, depth: Int, summaries: Summaries): List<IrFunctionID> {
        return if (depth > 0) {
            val graph = summaries.graphs[function]
            val callees = graph?.calls?.mapNotNull { it.value.map { p -> p.first.function } }?.flatten() ?: emptyList()
            callees.filterIsInstance<Function.StaticFunction>().flatMap { collectCallees(it.id, depth - 1, summaries) } + function
        } else {
            listOf(function)
        }
    }
}
