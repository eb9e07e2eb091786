/*
 * Renders an IrProject as readable text in a shared StringBuilder. Global variables, records and
 * functions are written with a blank line after each, and records come after the super records
 * they extend. Each function body is a control flow graph that is turned back into nested while
 * and if/else blocks; where a block has already been written, a numbered label is inserted before
 * it and a goto is emitted instead. If analysisResult and warningLocations are set before
 * serialize, the warnings reported for a location are added as trailing comments. The text is read
 * through result, and the builder and prevStmt are never reset, so a second serialize call appends
 * to the earlier output.
 */
package com.intellij.rml.dfa.test

import com.intellij.rml.dfa.DfaAnalysisRmlResult
import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.DfaNotImplementedException
import com.intellij.rml.dfa.InterproceduralAnalysisDescription
import com.intellij.rml.dfa.analyzes.notInitializedVarUsage
import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.notInitializedFieldUsage
import com.intellij.rml.dfa.analyzes.nullDereference
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.ir.IrLocationOwner
import com.intellij.rml.dfa.ir.IrProject
import com.intellij.rml.dfa.ir.ast.IrAssignmentOfConditionStmt
import com.intellij.rml.dfa.ir.ast.IrAssignmentStmt
import com.intellij.rml.dfa.ir.ast.IrCastStmt
import com.intellij.rml.dfa.ir.ast.IrComparisonCondition
import com.intellij.rml.dfa.ir.ast.IrCondition
import com.intellij.rml.dfa.ir.ast.IrConstantCondition
import com.intellij.rml.dfa.ir.ast.IrConstantExpr
import com.intellij.rml.dfa.ir.ast.IrCopyStmt
import com.intellij.rml.dfa.ir.ast.IrEqualityKind
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrGetReferenceStmt
import com.intellij.rml.dfa.ir.ast.IrGlobalVarDecl
import com.intellij.rml.dfa.ir.ast.IrIdentifier
import com.intellij.rml.dfa.ir.ast.IrInstanceofCondition
import com.intellij.rml.dfa.ir.ast.IrJoinStatement
import com.intellij.rml.dfa.ir.ast.IrLoadRefStmt
import com.intellij.rml.dfa.ir.ast.IrLoadStmt
import com.intellij.rml.dfa.ir.ast.IrLocalVarDeclarationStmt
import com.intellij.rml.dfa.ir.ast.IrMapGetStmt
import com.intellij.rml.dfa.ir.ast.IrMapSetStmt
import com.intellij.rml.dfa.ir.ast.IrNewArrayStmt
import com.intellij.rml.dfa.ir.ast.IrNewRecordInstanceStmt
import com.intellij.rml.dfa.ir.ast.IrPrimitiveType
import com.intellij.rml.dfa.ir.ast.IrRecordDecl
import com.intellij.rml.dfa.ir.ast.IrRecordKind
import com.intellij.rml.dfa.ir.ast.IrRecordType
import com.intellij.rml.dfa.ir.ast.IrRequirementStmt
import com.intellij.rml.dfa.ir.ast.IrReturnStmt
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrStaticCallStmt
import com.intellij.rml.dfa.ir.ast.IrStoreRefStmt
import com.intellij.rml.dfa.ir.ast.IrStoreStmt
import com.intellij.rml.dfa.ir.ast.IrStringConstant
import com.intellij.rml.dfa.ir.ast.IrTopLevelDecl
import com.intellij.rml.dfa.ir.ast.IrTopLevelVisitor
import com.intellij.rml.dfa.ir.ast.IrType
import com.intellij.rml.dfa.ir.ast.IrUncontrolledVarStmt
import com.intellij.rml.dfa.ir.ast.IrUnknownCallStmt
import com.intellij.rml.dfa.ir.ast.IrUnknownExpr
import com.intellij.rml.dfa.ir.ast.IrUnsupportedCondition
import com.intellij.rml.dfa.ir.ast.IrValueConstant
import com.intellij.rml.dfa.ir.ast.IrVarDereferenceStmt
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVarInvalidationStmt
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.ast.IrVirtualCallStmt
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.ir.cfg.IrCfg
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump
import com.intellij.rml.dfa.ir.cfg.IrUnconditionalJump
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation
import com.intellij.rml.dfa.utils.graph.CFGAlgorithms
import com.intellij.rml.dfa.utils.graph.GraphAlgorithmsFactory
import com.intellij.rml.dfa.utils.graph.buildGraph
import com.intellij.util.containers.MultiMap

/**
 * Open so that subclasses can override serializeStatement while reusing the helpers, the builder
 * and prevStmt.
 */
open class IrSerializer {
    private val indentStep = "  "
    protected val builder = StringBuilder()
    /**
     * The last statement written, in any function. Assignment merging and constructor inlining
     * check it to decide whether to extend the line just written.
     */
    protected var prevStmt: IrStatement? = null

    /**
     * Must be set before serialize; if it is null, no warnings are collected and every warnings()
     * call returns an empty string.
     */
    var analysisResult: DfaAnalysisRmlResult? = null
    /**
     * Maps a statement or condition to the attribute its warning tuples are keyed by; while this
     * is null, no warning comments are written.
     */
    var warningLocations: Map<IrLocationOwner, Attribute>? = null
    /**
     * Attribute to the names of the relations reported for it; the same name is added once for
     * each matching tuple, so it can repeat.
     */
    private val warnings = mutableMapOf<Attribute, MutableList<String>>()
    /**
     * When false, declarations are written in the order the project lists them.
     */
    var reorderDeclarations = true

    val result get() = builder.toString()

    /**
     * Gathers the warnings first and then writes each declaration; records are checked against the
     * set of function names.
     */
    fun serialize(project: IrProject) {
        val functions = project.declarations.filterIsInstance<IrFunctionDecl>().map { it.name }.toSet()
        analysisResult?.let {
            // Takes only output relations whose first domain is O, and leaves out
            // notInitializedVarUsage.
            for (relation in InterproceduralAnalysisDescription().outputRelations.filter { it.domainTypes.first() == O::class && it != notInitializedVarUsage }) {
                // For a relation whose name starts with "Always", tuples come from every result
                // relation whose name starts with that name with "Condition" removed; for example,
                // a name AlwaysXCondition collects from relations named AlwaysX…. Other relations
                // are looked up directly.
                val tuples = if (relation.name.startsWith("Always")) it.tuples.filterKeys { key -> key.name.startsWith(relation.name.replace("Condition", "")) }.flatMap { it.value } else it[relation]
                for (tuple in tuples) {
                    // Each tuple is filed under its first attribute, and the warnings() lookup
                    // later goes through that same attribute.
                    warnings.getOrPut(tuple.attributes.first()) { mutableListOf() }.add(relation.name)
                }
            }
        }

        for (decl in getDeclsOrder(project.declarations)) {
            when (decl) {
                is IrFunctionDecl -> serializeFunction(decl)
                is IrGlobalVarDecl -> serializeGlobalVar(decl)
                is IrRecordDecl -> serializeRecord(decl, functions)
            }
            builder += "\n"
        }
    }

    /**
     * Builds a graph in which each record points to its declared super records and returns the
     * reversed topological order, so a super record is written before the records that extend it.
     */
    private fun getDeclsOrder(decls: List<IrTopLevelDecl>): List<IrTopLevelDecl> {
        if (!reorderDeclarations) return decls
        // A linked map keeps the input order for lookups; when two declarations share a name, the
        // later one replaces the earlier one.
        val idToDecl = linkedMapOf<IrIdentifier, IrTopLevelDecl>()
        val dependencies = MultiMap<IrIdentifier, IrIdentifier>()
        for (decl in decls) {
            idToDecl[decl.name] = decl
            // Only records add dependencies, so functions and global variables have no edges.
            decl.accept(object : IrTopLevelVisitor {
                override fun visitRecordDecl(record: IrRecordDecl) {
                    dependencies.putValues(decl.name, record.superRecords)
                }
            })
        }
        // edges point from a declaration to the declarations it depends on
        val dependencyGraph = buildGraph<IrTopLevelDecl> {
            for (decl in decls) {
                addNode(decl)
                for (dependency in dependencies[decl.name]) {
                    // A super record that the project does not declare gets no edge and does not
                    // affect the order.
                    val dependencyDecl = idToDecl[dependency] ?: continue
                    addEdge(decl, dependencyDecl)
                }
            }
        }
        val algorithms = GraphAlgorithmsFactory.instance.createAlgorithms(dependencyGraph)
        return algorithms.topologicalOrder.reversed()
    }

    private fun serializeGlobalVar(global: IrGlobalVarDecl) {
        builder += "var ${global.name.str()}${serializeType(global.type)}\n"
    }

    /**
     * Writes the kind marker, the name, the super records, the fields and the virtual method
     * table. Each method in the table must name a function declared in the project; otherwise a
     * DfaInternalException is thrown.
     */
    private fun serializeRecord(record: IrRecordDecl, functions: Set<IrFunctionID>) {
        builder += "record "
        when (record.kind) {
            IrRecordKind.Record -> {
                // The interface marker is written only for plain records that support multiple
                // inheritance; maps and arrays get their own markers.
                if (record.supportsMultipleInheritance) {
                    builder += "(interface) "
                }
            }
            IrRecordKind.Map -> builder += "(map) "
            IrRecordKind.Array -> builder += "(array) "
        }
        builder += record.name.str()
        if (record.superRecords.isNotEmpty()) {
            builder += ": ${record.superRecords.joinToString { it.str() }}"
        }
        builder += " {\n"
        for (field in record.fields) {
            builder += "$indentStep" + "var " + field.name.str() + serializeType(field.type) + "\n"
        }
        for ((signature, method) in record.virtualMethods) {
            if (method !in functions) throw DfaInternalException("Method $method was not found")
            builder += "$indentStep" + "virtual_fun ${signature.str()} = ${method.str()}\n"
        }
        builder += "}\n"
    }

    private fun serializeFunction(function: IrFunctionDecl) {
        if (function.isPrivate) {
            builder += "private "
        }
        if (function.isStaticInitializerFunction) {
            builder += "static_initializer "
        }
        builder += "fun ${function.name.str()}("
        builder += function.parameters.joinToString {
            "${it.name.str()}${serializeType(it.type)}"
        }
        builder += ")${serializeType(function.returnType)} {\n"
        // The body is written one indent step deeper than the signature.
        CfgSerializer(function.body).serialize(indent = indentStep)
        builder += "}\n"
    }

    /**
     * Inner so it writes into the outer builder and can use the statement, condition and warning
     * helpers. A new instance is made for each function body, so labels are numbered from 0 again
     * in each function.
     */
    inner class CfgSerializer(val cfg: IrCfg) {
        /**
         * Builder position where each block's instructions start; used to insert a label before a
         * block that a later goto targets.
         */
        private val blockOffsets = mutableMapOf<IrCFGBlock, Int>()
        /**
         * Label number for each block that has become a goto target; a block gets one label
         * however many gotos reach it.
         */
        private val labels = mutableMapOf<IrCFGBlock, Int>()
        private var labelsCnt = 0
        val algorithms: CFGAlgorithms<IrCFGBlock>

        /**
         * Every block except the exit block must have an outgoing jump, otherwise a
         * DfaInternalException is thrown. The post-dominator queries used to detect loops rely on
         * the graph built here.
         */
        init {
            for (block in cfg.blocks) {
                if (block != cfg.exitBlock) {
                    if (cfg.jumps[block] == null) {
                        throw DfaInternalException("All control flow graph nodes except exit node must have jumps")
                    }
                }
            }
            algorithms = GraphAlgorithmsFactory.instance.createAlgorithms(cfg.toControlFlowGraph())
        }

        fun serialize(indent: String) {
            // The outer region has no end block, so the walk stops at a block without a jump.
            serializeRegion(cfg.startBlock, exitBlock = null, indent)
        }

        /**
         * Walks a chain of blocks from startBlock until it reaches exitBlock, which is the loop
         * header or if join that ends this region. Straight-line jumps are followed, and each
         * conditional jump is turned into a while or if/else whose body is written by a recursive
         * call.
         */
        private fun serializeRegion(startBlock: IrCFGBlock?, exitBlock: IrCFGBlock?, indent: String) {
            var prevBlock: IrCFGBlock? = null
            var curBlock = startBlock
            while (curBlock != exitBlock && curBlock != null) {
                // A block that was already written is not written again; it becomes a goto and
                // ends this region.
                if (serializeGoto(curBlock, indent)) break
                // The offset is recorded before the instructions, so a label inserted later lands
                // above the block's first statement.
                blockOffsets[curBlock] = builder.length
                for (statement in curBlock.instructions) {
                    this@IrSerializer.serializeStatement(statement, indent)
                    builder += "\n"
                }
                when (val jump = cfg.jumps[curBlock]) {
                    null -> break
                    is IrUnconditionalJump -> {
                        // A jump to the region's end lets the loop stop normally. A jump to a
                        // block that was already written becomes a goto.
                        if (jump.nextBlock != exitBlock && serializeGoto(jump.nextBlock, indent)) {
                            break
                        }
                        prevBlock = curBlock
                        curBlock = jump.nextBlock
                    }
                    is IrConditionalJump -> {
                        // A block with no instructions is taken as a loop header when it
                        // post-dominates the branch that leads into the body and the previous
                        // block does not also post-dominate that branch. The body is then written
                        // as a region that ends back at this header.
                        val nextBlock: IrCFGBlock?
                        if (curBlock.instructions.isEmpty() &&
                            algorithms.postDominates(curBlock, jump.trueBranch) &&
                            (prevBlock == null || !algorithms.postDominates(prevBlock, jump.trueBranch))
                        ) { // while
                            builder += "${indent}while (${serializeCondition(jump.condition)})" +
                                    " {${warnings(jump.condition)}\n"
                            // Because the header is the body's end block, the back edge closes the
                            // body without a goto.
                            serializeRegion(jump.trueBranch, curBlock, indent + indentStep)
                            builder += "$indent}\n"
                            nextBlock = jump.falseBranch
                        } else if (curBlock.instructions.isEmpty() &&
                            algorithms.postDominates(curBlock, jump.falseBranch) &&
                            (prevBlock == null || !algorithms.postDominates(prevBlock, jump.falseBranch))
                        ) { // while
                            // The same pattern with the loop continuing on the false branch, so
                            // the condition is written negated.
                            builder += "$indent" + "while (${serializeCondition(jump.condition, negate = true)})" +
                                    " {${warnings(jump.condition)}\n"
                            serializeRegion(jump.falseBranch, curBlock, indent + indentStep)
                            builder += "$indent}\n"
                            nextBlock = jump.trueBranch
                        } else { // if..else
                            // The post-dominator recorded for this block is taken as the join
                            // point; both branches are written up to it and the walk continues
                            // from there.
                            val ifExit = algorithms.postDominators[curBlock]
                            builder += "$indent" + "if (${serializeCondition(jump.condition)})" +
                                    " {${warnings(jump.condition)}\n"
                            // A branch that was already written becomes a goto inside the braces.
                            // When the branch is the region's own end block, no goto is tried at
                            // this level and it is passed to the nested region instead.
                            if (jump.trueBranch == exitBlock || !serializeGoto(jump.trueBranch, indent)) {
                                serializeRegion(jump.trueBranch, ifExit, indent + indentStep)
                            }
                            builder += "$indent}\n"
                            // The else is left out when the false branch is an empty block that
                            // only jumps to the join point, because writing it would produce an
                            // empty block.
                            val elseOmitted = jump.falseBranch.instructions.isEmpty()
                                    && cfg.jumps[jump.falseBranch].let { it is IrUnconditionalJump && it.nextBlock == ifExit }
                            if (jump.falseBranch != ifExit && !elseOmitted) {
                                builder += "$indent" + "else {\n"
                                if (jump.falseBranch == exitBlock || !serializeGoto(jump.falseBranch, indent)) {
                                    serializeRegion(jump.falseBranch, ifExit, indent + indentStep)
                                }
                                builder += "$indent}\n"
                            }
                            nextBlock = ifExit
                        }
                        prevBlock = curBlock
                        curBlock = nextBlock
                    }
                }
            }
        }

        /**
         * Returns false if the target has not been written yet, so the caller writes it in place.
         * Otherwise the target gets a label the first time it is needed: "N:\n" is inserted at the
         * recorded offset and every offset at or after it is shifted. For example, inserting
         * "0:\n" at offset 40 moves a block at 40 to 43 and leaves a block at 12 where it is. A
         * goto line is then appended.
         */
        private fun serializeGoto(target: IrCFGBlock, indent: String): Boolean {
            val offset = blockOffsets[target] ?: return false
            if (target !in labels) {
                val label = "$labelsCnt:\n"
                builder.insert(offset, label)
                labels[target] = labelsCnt
                labelsCnt += 1
                blockOffsets.replaceAll(GotoOffsetAdjuster(offset, label))
            }
            builder += "${indent}goto ${labels[target]}\n"
            return true
        }
    }

    /**
     * Negation is built into the text instead of adding a leading "!". A constant condition with
     * branch true and negate true is written as false.
     */
    private fun serializeCondition(condition: IrCondition, negate: Boolean = false): String {
        return when (condition) {
            is IrConstantCondition -> if (condition.branch == !negate) "true" else "false"
            is IrComparisonCondition -> {
                // A comparison is negated by inverting its kind, so "a == b" becomes the inverted
                // operator rather than being wrapped.
                val equalityKind: IrEqualityKind = if (negate) condition.kind.invert() else condition.kind
                "${serializeExpr(condition.left)} $equalityKind ${serializeExpr(condition.right)}"
            }
            is IrInstanceofCondition -> "${condition.variable.str()} ${if (negate) "!is" else "is"} ${serializeType(condition.type, inDecl = false)}"
            is IrUnsupportedCondition -> "unknown"
            else -> throw DfaNotImplementedException(condition.toString())
        }
    }

    /**
     * Writes one statement without its trailing newline, which the caller adds. Some cases extend
     * the previous line instead of starting a new one.
     */
    protected open fun serializeStatement(stmt: IrStatement, indent: String) {
        when (stmt) {
            is IrLocalVarDeclarationStmt -> builder += "$indent${if (stmt.isTempVar) "temp" else "var"} ${stmt.name.str()}"
            is IrReturnStmt -> builder += "${indent}return ${serializeExpr(stmt.value)}"
            is IrCastStmt -> builder += "$indent" + "${stmt.variable.str()} as ${serializeType(stmt.type, inDecl = false)}"
            is IrAssignmentStmt -> serializeAssignment(stmt.result, serializeExpr(stmt.value), indent)
            is IrAssignmentOfConditionStmt -> serializeAssignment(stmt.result, "(${serializeCondition(stmt.condition)})" +  warnings(stmt.condition), indent)
            is IrLoadStmt -> {
                // The declared record of the receiver, when known, is shown in angle brackets
                // after the field.
                val receiverRecord = stmt.receiverDeclaredRecord?.let { "<${it.str()}>" } ?: ""
                // Only warnings from notInitializedFieldUsage are attached to field loads and
                // stores.
                serializeAssignment(stmt.result, "${stmt.receiver.str()}.${stmt.field.str()}$receiverRecord${warnings(stmt, notInitializedFieldUsage)}", indent)
            }
            is IrStoreStmt -> {
                val receiverRecord = stmt.receiverDeclaredRecord?.let { "<${it.str()}>" } ?: ""
                builder += "$indent" + "${stmt.receiver.str()}.${stmt.field.str()}$receiverRecord = ${serializeExpr(stmt.value)}" +  warnings(stmt, notInitializedFieldUsage)
            }
            is IrCopyStmt -> builder += "${indent}${stmt.record.str()}.copy(${stmt.source.str()}, ${stmt.dest.str()})"
            is IrNewRecordInstanceStmt -> serializeAssignment(stmt.result, "new ${stmt.record.str()}", indent)
            is IrNewArrayStmt -> serializeAssignment(stmt.result, "new [${serializeExpr(stmt.length)}]", indent)
            is IrStaticCallStmt -> {
                // a constructor call right after `new` of the same record is appended to that `new` line
                val inlineCall = prevStmt?.let { prev ->
                    prev is IrNewRecordInstanceStmt && prev.record.toString() == stmt.callee.toString()
                    && stmt.arguments.isNotEmpty() && prev.result == (stmt.arguments.first() as? IrVarRefExpr)?.variable
                            && builder.endsWith("${stmt.callee.str()}\n")
                } ?: false
                // Runs when the previous statement was "new R" into x, this call is to R with x as
                // its first argument, and "R\n" is still the end of the output. In that case the
                // newline is removed and the remaining arguments are appended, so "x = new R"
                // followed by R(x, a) becomes "x = new R(a)".
                if (inlineCall) {
                    val argsText = stmt.arguments.subList(1, stmt.arguments.size).joinToString { serializeExpr(it) }
                    builder.deleteCharAt(builder.lastIndex) // delete '\n'
                    builder += "($argsText)"
                } else {
                    val argsText = stmt.arguments.joinToString { serializeExpr(it) }
                    serializeAssignment(stmt.result, "${stmt.callee.str()}($argsText)", indent)
                }
            }
            is IrVirtualCallStmt -> {
                val argsText = stmt.arguments.joinToString { serializeExpr(it) }
                val lvar = stmt.receiver.variable.str()
                val receiverRecord = stmt.receiverDeclaredRecord?.let { "<${it.str()}>" } ?: ""
                serializeAssignment(stmt.result, "$lvar.${stmt.signature.str()}$receiverRecord($argsText)", indent)
            }
            is IrUnknownCallStmt -> {
                val argsText = stmt.arguments.joinToString { serializeExpr(it) }
                serializeAssignment(stmt.result, "unknown($argsText)", indent)
            }
            is IrMapGetStmt -> {
                // The declared value type of the map, when known, is shown in angle brackets after
                // the subscript.
                val receiverType = stmt.valueDeclaredType?.let { "<${serializeType(it, inDecl = false)}>" } ?: ""
                serializeAssignment(stmt.result, "${stmt.map.str()}[${serializeExpr(stmt.key)}]$receiverType", indent)
            }
            is IrMapSetStmt -> builder += "$indent" + "${stmt.map.str()}[${serializeExpr(stmt.key)}] = ${stmt.value.str()}"
            is IrLoadRefStmt -> serializeAssignment(stmt.result, "*${stmt.reference.str()}", indent)
            is IrStoreRefStmt -> builder += "$indent" + "*${stmt.reference.str()} = ${serializeExpr(stmt.value)}"
            is IrGetReferenceStmt -> serializeAssignment(stmt.result, "&${stmt.variable.str()}", indent)
            is IrRequirementStmt -> builder += "$indent" + "assert(${serializeCondition(stmt.condition)})"
            is IrJoinStatement -> serializeAssignment(stmt.result, "join(${stmt.exprs.joinToString { serializeExpr(it) }})", indent)
            is IrVarDereferenceStmt -> builder += "$indent" + "*${stmt.variable.str()}" + warnings(stmt, nullDereference)
            is IrUncontrolledVarStmt -> builder += "$indent" + "uncontrolled_var(${stmt.variable.str()})"
            is IrVarInvalidationStmt -> builder += "$indent" + "var_invalidation(${stmt.variable.str()})"
            else -> throw DfaNotImplementedException(stmt.toString())
        }
        // Updated only after the statement is written, so the merging checks above see the
        // previous statement and not this one.
        prevStmt = stmt
    }

    /**
     * If result is null, only the expression is written. If the last line is the declaration of
     * the same variable, its newline is removed and " = value" is appended, turning "var x" into
     * "var x = value". The endsWith check stops the merge when other text, such as a warning
     * comment, was written after the declaration.
     */
    protected fun serializeAssignment(result: IrVarID?, value: String, indent: String) {
        if (result == null) {
            builder += "$indent$value"
        } else {
            // Copied into a local so that the smart cast to IrLocalVarDeclarationStmt works.
            val prevStmt = prevStmt
            if (prevStmt is IrLocalVarDeclarationStmt && prevStmt.name == result && builder.endsWith("${result.str()}\n")) {
                builder.deleteCharAt(builder.lastIndex) // delete '\n'
                builder += " = $value"
            } else {
                builder += "$indent${result.str()} = $value"
            }
        }
    }

    /**
     * Newlines in string constants become spaces and double quotes become single quotes, so each
     * constant stays on one line inside its own quotes.
     */
    private fun serializeExpr(expr: IrExpr): String {
        return when(expr) {
            is IrConstantExpr -> when (val c = expr.const) {
                is IrStringConstant -> "\"${c.toString().replace("\n", " ").replace("\"", "'")}\""
                is IrValueConstant -> "\"${c}\""
                else -> c.toString()
            }
            is IrVarRefExpr -> expr.variable.str()
            IrUnknownExpr -> "unknown"
        }
    }

    /**
     * In declarations the type gets a ": " prefix. A nullable record type Foo is written as ":
     * Foo?", a primitive type as ": primitive", and a null or any other type as an empty string.
     */
    private fun serializeType(type: IrType?, inDecl: Boolean = true): String {
        var nullable = ""
        val prefix = if (inDecl) ": " else ""
        return when (type) {
            is IrRecordType -> {
                if (type.isNullable) {
                    nullable = "?"
                }
                "$prefix${type.record.str()}$nullable"
            }
            is IrPrimitiveType -> "$prefix" + "primitive"
            else -> ""
        }
    }

    /**
     * Finds the attribute for the location and then the relation names collected for it. If
     * relation is given, only that name is kept. For example, ["nullDereference"] with relation
     * nullDereference gives " //nullDereference"; when nothing matches, the result is an empty
     * string.
     */
    protected fun warnings(location: IrLocationOwner, relation: RmlRelation? = null): String {
        if (warningLocations == null) return ""
        val attribute = this.warningLocations?.get(location) ?: return ""
        val warningTypes = this.warnings[attribute] ?: return ""
        val ws = warningTypes.filter { (relation == null || it == relation.name)}.joinToString()
        return if (ws.isNotEmpty()) " //$ws" else ""
    }

    /**
     * Names starting with "$" are kept as they are. In other names, punctuation, spaces, brackets
     * and "$" are each replaced by an underscore, so "a.b(c)" becomes "a_b_c_".
     */
    protected fun String.str(): String =
        if (startsWith("$")) {
            this
        } else {
            replace(Regex("""[.,~^@:()#\[\] ;/$<>-]"""), "_")
        }

    protected fun IrIdentifier.str(): String = toString().str()

    /**
     * Lets the code append text with builder += "...".
     */
    protected operator fun StringBuilder.plusAssign(string: String) {
        append(string)
    }
}

// shifts the offsets of blocks that lie at or after an inserted label
private class GotoOffsetAdjuster(private val offset: Int, private val label: String) : (IrCFGBlock, Int) -> Int {
    /**
     * Used with replaceAll after a label is inserted. An offset equal to the insert point is also
     * shifted, because the label goes before that block's text.
     */
    override fun invoke(block: IrCFGBlock, blockOffset: Int): Int {
        if (blockOffset >= offset) {
            return blockOffset + label.length
        } else {
            return blockOffset
        }
    }
}
