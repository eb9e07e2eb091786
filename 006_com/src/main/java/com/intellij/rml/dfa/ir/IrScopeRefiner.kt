/*
 * Builds a reduced copy of a project for a given scope. Functions in the refined set are kept as
 * they are, functions excluded by depth get a stub body from copyEmptyBody, and all other
 * functions are dropped. Record declarations keep only the virtual-method entries that point at
 * kept or stubbed functions. Global variables pass through unchanged, and each kept declaration
 * receives the user data of its source declaration.
 */
package com.intellij.rml.dfa.ir

import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.ir.ast.IrConstantExpr
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrGlobalVarDecl
import com.intellij.rml.dfa.ir.ast.IrJoinStatement
import com.intellij.rml.dfa.ir.ast.IrLocalVarDeclarationStmt
import com.intellij.rml.dfa.ir.ast.IrNewRecordInstanceStmt
import com.intellij.rml.dfa.ir.ast.IrRecordDecl
import com.intellij.rml.dfa.ir.ast.IrRecordID
import com.intellij.rml.dfa.ir.ast.IrRecordType
import com.intellij.rml.dfa.ir.ast.IrUnknownCallStmt
import com.intellij.rml.dfa.ir.ast.IrUnknownExpr
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.cfg.IrCfgBuilder
import com.intellij.rml.dfa.rml.DfaConstants

fun IrProject.refineScope(refinedFunctions: Set<IrFunctionID>, excludedByDepth: Set<IrFunctionID>): IrProject {
    // mapNotNull drops functions that are in neither set, so they vanish from the resulting
    // project.
    val refinedDeclarations = declarations.mapNotNull { decl ->
        val declaration = when (decl) {
            is IrFunctionDecl -> when {
                // The refined set is checked first, so a function in both sets keeps its full
                // body.
                refinedFunctions.contains(decl.name) -> decl
                excludedByDepth.contains(decl.name) -> copyEmptyBody(decl)
                else -> null
            }
            is IrRecordDecl -> IrRecordDecl(
                decl.name,
                decl.superRecords,
                decl.fields,
                decl.virtualMethods.filterValues { m -> refinedFunctions.contains(m) || excludedByDepth.contains(m) },
                decl.kind,
                decl.supportsMultipleInheritance,
                decl.location,
            )
            is IrGlobalVarDecl -> decl
        }
        // User data is copied only for kept declarations. The casts require every declaration and
        // every rebuilt one to be a UserDataHolderBase.
        declaration?.also { (decl as UserDataHolderBase).copyUserDataTo(it as UserDataHolderBase) }
    }
    return IrProjectFactory.getInstance().getProject(refinedDeclarations)
}

// Replaces the body with an unknown call on the arguments followed by an unknown result.
private fun copyEmptyBody(decl: IrFunctionDecl): IrFunctionDecl {
    // An existing body made of exactly one block holding exactly one unknown call keeps that
    // call's arguments. In every other case the arguments are rebuilt from the parameters.
    val block = decl.body.blocks.singleOrNull()
    val singleInstruction = block?.instructions?.singleOrNull()
    val unknownCallStatementArgs = (singleInstruction as? IrUnknownCallStmt)?.arguments
    val name = decl.name
    val parameters = decl.parameters
    val parametersMayBeAliased = decl.parametersMayBeAliased
    val isPrivate = decl.isPrivate

    val builder = IrCfgBuilder()

    if (unknownCallStatementArgs != null) {
        builder.addStatement(IrUnknownCallStmt(null, unknownCallStatementArgs, decl.location))
    } else {
        // For example, f(a, b) with a multi-statement body becomes an unknown call on references
        // to a and b.
        builder.addStatement(IrUnknownCallStmt(null, decl.parameters.map { IrVarRefExpr(it.name, decl.location) }, decl.location))
    }

    // A missing return type is treated as a record type of the universal type, so a result object
    // is still built.
    val returnType = decl.returnType ?: IrRecordType(IrRecordID(DfaConstants.universalType), true)

    if (returnType is IrRecordType) {
        val resultVar = IrVarID(Attribute("\$result"))
        val instanceVar = IrVarID(Attribute("\$instance"))

        builder.addStatement(IrLocalVarDeclarationStmt(resultVar, isPointer = true, decl.location))
        builder.addStatement(IrLocalVarDeclarationStmt(instanceVar, isPointer = true, decl.location))
        builder.addStatement(IrNewRecordInstanceStmt(instanceVar, returnType.record, decl.location))

        val unknownInstance = IrRecordType.unknownInstance(returnType.record)

        // The result joins a fresh instance, the record's unknown instance and an unknown value,
        // so the caller may see any of the three.
        builder.addStatement(IrJoinStatement(resultVar, mutableListOf(IrVarRefExpr(instanceVar, decl.location), IrConstantExpr(unknownInstance, decl.location), IrUnknownExpr), decl.location))
        builder.addReturnStmt(IrVarRefExpr(resultVar, decl.location), decl.location)
    } else {
        // Return types that are not records simply yield an unknown value.
        builder.addReturnStmt(IrUnknownExpr, decl.location)
    }

    val cfg = builder.build()
    // The stub is never marked native, and it keeps the original, possibly null, return type
    // rather than the defaulted one.
    return IrFunctionDecl(name, parameters, parametersMayBeAliased, isPrivate, isNativeProject = false, cfg, decl.location,
        decl.returnType
    )
}
