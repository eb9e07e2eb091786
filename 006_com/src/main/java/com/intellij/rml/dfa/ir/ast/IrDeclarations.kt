/*
 * Declarations of the IR: parameters and fields inside functions and records, and the top-level
 * functions, records and global variables. Each clone copies itself through an IrCloner that can
 * change locations, and the top-level ones carry user data, which copyUserDataTo copies to every
 * clone or modified function. Top-level declarations dispatch to an IrTopLevelVisitor and hand
 * their statements to an IrVisitor.
 */
package com.intellij.rml.dfa.ir.ast

import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.IrLocationOwner
import com.intellij.rml.dfa.ir.cfg.IrCfg

interface IrDeclaration : IrLocationOwner {
  val name: IrIdentifier

  fun clone(cloner: IrCloner): IrDeclaration
}

class IrParameter(override val name: IrVarID, val type: IrType, override val location: IrLocation) : IrDeclaration {
  override fun clone(cloner: IrCloner): IrParameter = IrParameter(name, type, cloner.cloneLocation(location))
}

class IrFieldDecl(override val name: IrFieldID, val type: IrType, override val location: IrLocation) : IrDeclaration {
  override fun clone(cloner: IrCloner): IrFieldDecl = IrFieldDecl(name, type, cloner.cloneLocation(location))
}

/**
 * A function; a null return type means none was declared.
 */
class IrFunctionDecl(
  override val name: IrFunctionID,
  val parameters: List<IrParameter>,
  val parametersMayBeAliased: Boolean,
  val isPrivate: Boolean,
  val isNativeProject: Boolean,
  val body: IrCfg,
  override val location: IrLocation,
  val returnType: IrType?,
  val isStaticInitializerFunction: Boolean = false,
) : UserDataHolderBase(), IrTopLevelDecl {
  /** A copy with another body; the user data put on this declaration goes along. */
  fun modifyCfg(cfg: IrCfg): IrFunctionDecl =
    IrFunctionDecl(name, parameters, parametersMayBeAliased, isPrivate, isNativeProject, cfg, location, returnType,
                   isStaticInitializerFunction).also { copyUserDataTo(it) }

  override fun accept(visitor: IrTopLevelVisitor) = visitor.visitFunctionDecl(this)

  /**
   * Visits only the instructions of each block, block by block in the order of body.blocks.
   */
  override fun acceptChildren(visitor: IrVisitor) {
    for (block in body.blocks) {
      for (statement in block.instructions) statement.accept(visitor)
    }
  }

  /**
   * Parameters and location go through the cloner, but the copy shares the same IrCfg object as
   * the original; modifyCfg is the way to give a copy another body.
   */
  override fun clone(cloner: IrCloner): IrFunctionDecl =
    IrFunctionDecl(name, parameters.map { it.clone(cloner) }, parametersMayBeAliased, isPrivate, isNativeProject, body,
                   cloner.cloneLocation(location), returnType, isStaticInitializerFunction).also { copyUserDataTo(it) }
}

enum class IrRecordKind { Record, Map, Array }

/**
 * A record type: its super records, fields, and the function implementing each virtual method signature.
 */
class IrRecordDecl(
  override val name: IrRecordID,
  val superRecords: List<IrRecordID>,
  val fields: List<IrFieldDecl>,
  val virtualMethods: Map<IrSignatureID, IrFunctionID>,
  val kind: IrRecordKind,
  val supportsMultipleInheritance: Boolean,
  override val location: IrLocation,
) : UserDataHolderBase(), IrTopLevelDecl {
  override fun accept(visitor: IrTopLevelVisitor) = visitor.visitRecordDecl(this)

  /**
   * Records hold no statements, so a statement visitor sees nothing here.
   */
  override fun acceptChildren(visitor: IrVisitor) {}

  /**
   * Fields are cloned, while the super records and the virtual method map are shared with the
   * copy.
   */
  override fun clone(cloner: IrCloner): IrRecordDecl =
    IrRecordDecl(name, superRecords, fields.map { it.clone(cloner) }, virtualMethods, kind, supportsMultipleInheritance,
                 cloner.cloneLocation(location)).also { copyUserDataTo(it) }
}

class IrGlobalVarDecl(override val name: IrVarID, val type: IrType, override val location: IrLocation) : UserDataHolderBase(), IrTopLevelDecl {
  override fun accept(visitor: IrTopLevelVisitor) = visitor.visitGlobalVarDecl(this)

  override fun acceptChildren(visitor: IrVisitor) {}

  override fun clone(cloner: IrCloner): IrGlobalVarDecl = IrGlobalVarDecl(name, type, cloner.cloneLocation(location)).also { copyUserDataTo(it) }
}

/**
 * Every visit method does nothing by default, so a visitor overrides only the declarations it
 * handles.
 */
interface IrTopLevelVisitor {
  fun visitFunctionDecl(function: IrFunctionDecl) {}
  fun visitRecordDecl(record: IrRecordDecl) {}
  fun visitGlobalVarDecl(global: IrGlobalVarDecl) {}
}
