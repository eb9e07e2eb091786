/*
 * Defines the statement kinds of a basic block and a visitor over them. Each statement's accept
 * calls the visitor method for its kind. Every such method defaults to visitStatement, which does
 * nothing, so a visitor handles only the kinds it overrides. Operands that must be variables are
 * IrVarID, and operands that may also be constants or unknown are IrExpr. The three call kinds
 * take a nullable result.
 */
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.IrLocationOwner

/**
 * A statement of a basic block. Statements are compared by identity: equal text at two places is two statements.
 */
abstract class IrStatement(override val location: IrLocation) : IrLocationOwner {
  /**
   * Double dispatch: the statement picks its visitor method, so callers need no type checks.
   */
  abstract fun accept(visitor: IrVisitor)
}

/**
 * The value is an expression, so it may be a constant, a variable reference or the unknown value,
 * while the result is always a variable.
 */
class IrAssignmentStmt(val result: IrVarID, val value: IrExpr, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitAssignment(this)
}

/**
 * Stores the outcome of a condition into result, so conditions also appear as values and not only
 * at jumps.
 */
class IrAssignmentOfConditionStmt(val result: IrVarID, val condition: IrCondition, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitAssignmentOfCondition(this)
}

class IrLoadStmt(val result: IrVarID, val receiver: IrVarID, val field: IrFieldID, val receiverDeclaredRecord: IrRecordID?,
                 location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitLoad(this)
}

/**
 * Unlike a load's result, a store's value is an IrExpr and can be a constant, while the receiver
 * stays a variable.
 */
class IrStoreStmt(val receiver: IrVarID, val field: IrFieldID, val value: IrExpr, val receiverDeclaredRecord: IrRecordID?,
                  location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitStore(this)
}

/**
 * valueDeclaredType may be null; the map is a variable and the key may be any expression.
 */
class IrMapGetStmt(val result: IrVarID, val map: IrVarID, val key: IrExpr, val valueDeclaredType: IrType?, location: IrLocation) :
  IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitMapGet(this)
}

/**
 * The stored value must be a variable, while the key may be any expression, as in IrMapGetStmt.
 */
class IrMapSetStmt(val map: IrVarID, val key: IrExpr, val value: IrVarID, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitMapSet(this)
}

class IrCopyStmt(val record: IrRecordID, val source: IrVarID, val dest: IrVarID, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitCopy(this)
}

/**
 * When result is null, no variable receives the call's value, and ReadWriteCollector records no
 * write.
 */
class IrStaticCallStmt(val result: IrVarID?, val callee: IrFunctionID, val arguments: List<IrExpr>, location: IrLocation) :
  IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitStaticCall(this)
}

/**
 * The receiver is a variable reference expression rather than an IrVarID, so it can be passed
 * along with the arguments as one list of expressions.
 */
class IrVirtualCallStmt(val result: IrVarID?, val receiver: IrVarRefExpr, val signature: IrSignatureID, val arguments: List<IrExpr>,
                        val receiverDeclaredRecord: IrRecordID?, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitVirtualCall(this)
}

/** A call of code the analysis does not see. */
class IrUnknownCallStmt(val result: IrVarID?, val arguments: List<IrExpr>, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitUnknownCall(this)
}

/** The result is any one of the expressions. */
class IrJoinStatement(val result: IrVarID, val exprs: MutableList<IrExpr>, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitJoin(this)
}

/**
 * ReadWriteCollector counts the value as a read only when it is a variable reference.
 */
class IrReturnStmt(val value: IrExpr, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitReturn(this)
}

/**
 * isTempVar defaults to false. ReadWriteCollector does not override this kind, so a declaration
 * adds neither a read nor a write.
 */
class IrLocalVarDeclarationStmt(val name: IrVarID, val isPointer: Boolean, location: IrLocation, val isTempVar: Boolean = false) :
  IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitLocalVarDeclaration(this)
}

class IrNewRecordInstanceStmt(val result: IrVarID, val record: IrRecordID, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitNewRecordInstance(this)
}

/**
 * The length is an expression, so a constant length names no variable.
 */
class IrNewArrayStmt(val result: IrVarID, val length: IrExpr, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitNewArray(this)
}

class IrCastStmt(val variable: IrVarID, val type: IrType, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitCast(this)
}

class IrLoadRefStmt(val result: IrVarID, val reference: IrVarID, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitLoadRef(this)
}

class IrStoreRefStmt(val reference: IrVarID, val value: IrExpr, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitStoreRef(this)
}

class IrGetReferenceStmt(val result: IrVarID, val variable: IrVarID, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitGetReference(this)
}

/**
 * The condition can be any IrCondition, so a constant or unsupported one names no variable.
 */
class IrRequirementStmt(val condition: IrCondition, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitRequirement(this)
}

/** The variable is dereferenced here. */
class IrVarDereferenceStmt(val variable: IrVarID, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitVarDereference(this)
}

/**
 * Holds only a variable, which ReadWriteCollector records as a write, just as it does for an
 * invalidation.
 */
class IrUncontrolledVarStmt(val variable: IrVarID, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitUncontrolledVar(this)
}

class IrVarInvalidationStmt(val variable: IrVarID, location: IrLocation) : IrStatement(location) {
  override fun accept(visitor: IrVisitor) = visitor.visitVarInvalidation(this)
}

/**
 * Visits statements; each kind falls back to [visitStatement].
 */
interface IrVisitor {
  /**
   * Overriding only this method handles every kind the same way, since each visit method below
   * forwards here by default.
   */
  fun visitStatement(statement: IrStatement) {}
  fun visitAssignment(statement: IrAssignmentStmt) = visitStatement(statement)
  fun visitAssignmentOfCondition(statement: IrAssignmentOfConditionStmt) = visitStatement(statement)
  fun visitLoad(statement: IrLoadStmt) = visitStatement(statement)
  fun visitStore(statement: IrStoreStmt) = visitStatement(statement)
  fun visitMapGet(statement: IrMapGetStmt) = visitStatement(statement)
  fun visitMapSet(statement: IrMapSetStmt) = visitStatement(statement)
  fun visitCopy(statement: IrCopyStmt) = visitStatement(statement)
  fun visitStaticCall(statement: IrStaticCallStmt) = visitStatement(statement)
  fun visitVirtualCall(statement: IrVirtualCallStmt) = visitStatement(statement)
  fun visitUnknownCall(statement: IrUnknownCallStmt) = visitStatement(statement)
  fun visitJoin(statement: IrJoinStatement) = visitStatement(statement)
  fun visitReturn(statement: IrReturnStmt) = visitStatement(statement)
  fun visitLocalVarDeclaration(statement: IrLocalVarDeclarationStmt) = visitStatement(statement)
  fun visitNewRecordInstance(statement: IrNewRecordInstanceStmt) = visitStatement(statement)
  fun visitNewArray(statement: IrNewArrayStmt) = visitStatement(statement)
  fun visitCast(statement: IrCastStmt) = visitStatement(statement)
  fun visitLoadRef(statement: IrLoadRefStmt) = visitStatement(statement)
  fun visitStoreRef(statement: IrStoreRefStmt) = visitStatement(statement)
  fun visitGetReference(statement: IrGetReferenceStmt) = visitStatement(statement)
  fun visitRequirement(statement: IrRequirementStmt) = visitStatement(statement)
  fun visitVarDereference(statement: IrVarDereferenceStmt) = visitStatement(statement)
  fun visitUncontrolledVar(statement: IrUncontrolledVarStmt) = visitStatement(statement)
  fun visitVarInvalidation(statement: IrVarInvalidationStmt) = visitStatement(statement)
}
