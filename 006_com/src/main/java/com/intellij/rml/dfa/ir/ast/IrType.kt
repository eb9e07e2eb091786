/*
 * Defines the IR's types, which are nullable-aware record types and a single primitive type, and
 * its constants, each of which carries an Attribute built from its text.
 */
package com.intellij.rml.dfa.ir.ast

import com.intellij.rml.dfa.attributes.Attribute

sealed interface IrType

data class IrRecordType(val record: IrRecordID, val isNullable: Boolean) : IrType {
  companion object {
    /** The constant that stands for some instance of the record that the analysis does not see. */
    fun unknownInstance(record: IrRecordID): IrConstant = IrUnknownInstanceConstant(record)
  }
}

object IrPrimitiveType : IrType

sealed class IrConstant(val attr: Attribute)

/**
 * The attribute key is the value wrapped in double quotes, so a string constant a and a value
 * constant a get distinct attributes, while toString returns the bare text.
 */
class IrStringConstant(val value: String) : IrConstant(Attribute("\"$value\"")) {
  override fun toString(): String = value
}

class IrValueConstant(val value: String) : IrConstant(Attribute(value)) {
  override fun toString(): String = value
}

object IrNullConstant : IrConstant(Attribute("null")) {
  override fun toString(): String = "null"
}

class IrUnknownInstanceConstant(val record: IrRecordID) : IrConstant(Attribute("unknown_instance<$record>")) {
  override fun toString(): String = attr.key
}
