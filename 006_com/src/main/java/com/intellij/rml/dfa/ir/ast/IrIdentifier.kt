package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.attributes.Attribute

/**
 * A name of the IR. Two identifiers are equal when they are of one kind and have one attribute.
 */
sealed class IrIdentifier(val attr: Attribute) {
  override fun equals(other: Any?): Boolean = other is IrIdentifier && other.javaClass == javaClass && other.attr == attr

  override fun hashCode(): Int = javaClass.hashCode() * 31 + attr.hashCode()

  override fun toString(): String = attr.key
}

class IrVarID(attr: Attribute) : IrIdentifier(attr)

class IrFieldID(attr: Attribute) : IrIdentifier(attr)

class IrFunctionID(attr: Attribute) : IrIdentifier(attr)

class IrRecordID(attr: Attribute) : IrIdentifier(attr)

/** A method signature; records map it to the function that implements it. */
class IrSignatureID(attr: Attribute) : IrIdentifier(attr)

/** An object that no variable names, such as a constant at a location. */
class IrObjectID(attr: Attribute) : IrIdentifier(attr)
