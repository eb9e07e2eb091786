package com.intellij.rml.dfa.impl.rml.ast

/**
 * An integer (boolean: 0 or 1) expression of the interpreter.
 */
abstract class Expr(context: Context) : QueryNode(context)

class ExprVar(val name: String, context: Context) : Expr(context)

class ExprConst(val value: Int, context: Context) : Expr(context)

/** opCode 1 is negation. */
class ExprUnary(val opCode: Int, val operand: Expr, context: Context) : Expr(context)

/** opCode 0 or, 5 and. */
class ExprBinary(val opCode: Int, val left: Expr, val right: Expr, context: Context) : Expr(context)

/**
 * Compares two relations, or the size of one with a constant: opCode 0 less, 1 less or equal, 2 greater, 3 greater
 * or equal, 4 equal, 5 not equal.
 */
class ExprRelCompare private constructor(val opCode: Int, val leftRelName: String, val rightRelName: String?, val constant: Int?,
                                         context: Context) : Expr(context) {
  constructor(opCode: Int, leftRelName: String, rightRelName: String, context: Context) : this(opCode, leftRelName, rightRelName, null, context)

  constructor(opCode: Int, relName: String, constant: Int, context: Context) : this(opCode, relName, null, constant, context)
}
