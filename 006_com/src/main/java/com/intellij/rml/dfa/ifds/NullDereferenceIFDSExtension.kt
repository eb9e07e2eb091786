/*
 * For each statement whose location passes the builder's filter, a visitor adds the statement's
 * flow edges, and then the dereferenced value (a receiver, a map or a plain variable) is
 * registered as a null-dereference sink at that location. Both paths return false, and one shared
 * stateless instance is exposed.
 */
package com.intellij.rml.dfa.ifds

import com.intellij.rml.dfa.ir.IrEnvironment
import com.intellij.rml.dfa.ir.ast.IrLoadStmt
import com.intellij.rml.dfa.ir.ast.IrMapGetStmt
import com.intellij.rml.dfa.ir.ast.IrMapSetStmt
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrStoreStmt
import com.intellij.rml.dfa.ir.ast.IrVarDereferenceStmt
import com.intellij.rml.dfa.ir.ast.IrVirtualCallStmt

class NullDereferenceIFDSExtension : IFDSExtension{
    override fun addEdgesForInstruction(inst: IrStatement, builder: SinkSourceGraphBuilder, environment: IrEnvironment?): Boolean {
        // Statements outside the filtered locations get neither edges nor sinks.
        if (!builder.filterLocation(inst.location)) {
            return false
        }
        inst.accept(
            NullDereferenceIFDSExtensionAddEdgesVisitor(
                builder,
                inst,
                environment
            )
        )

        // Statement kinds not listed here get edges from the visitor but no sink.
        when(inst) {
            is IrLoadStmt -> builder.addSink(inst.receiver, inst.location)
            is IrStoreStmt -> builder.addSink(inst.receiver, inst.location)
            is IrMapGetStmt -> builder.addSink(inst.map, inst.location)
            is IrMapSetStmt -> builder.addSink(inst.map, inst.location)
            is IrVirtualCallStmt -> builder.addSink(inst.receiver.variable, inst.location)
            is IrVarDereferenceStmt -> builder.addSink(inst.variable, inst.location)
        }
        return false
    }

    companion object {
        /**
         * The class has no fields, so this single instance can be shared.
         */
        val instance = NullDereferenceIFDSExtension()
    }
}
