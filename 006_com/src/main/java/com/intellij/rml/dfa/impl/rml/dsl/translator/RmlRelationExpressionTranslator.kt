package com.intellij.rml.dfa.impl.rml.dsl.translator

import com.intellij.rml.dfa.impl.relations.IRelation
import com.intellij.rml.dfa.impl.rml.ast.RelExprComparison
import com.intellij.rml.dfa.rml.dsl.ast.AttributeBinOp
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelNumOfBddNodes
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelNumOfTuples
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelSum
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelationFunction

/**
 * The returned function reads the relation each time it is called, so it sees the contents at call
 * time.
 */
fun translateCustomFunction(func: RmlRelationFunction): (IRelation) -> Int {
  val function: (IRelation) -> Int = when (func) {
    is RmlRelNumOfTuples -> { rel -> rel.size }
    is RmlRelNumOfBddNodes -> { rel -> rel.bddNodes }
    is RmlRelSum -> { rel -> rel.allTuples.sumOf { it[func.domainIndex] } }
  }

  return function
}

fun AttributeBinOp.convert(): RelExprComparison.BinOp {
  return when (this) {
    AttributeBinOp.EQ -> RelExprComparison.BinOp.EQ
    AttributeBinOp.NEQ -> RelExprComparison.BinOp.NEQ
    AttributeBinOp.LT -> RelExprComparison.BinOp.LT
    AttributeBinOp.GT -> RelExprComparison.BinOp.GT
    AttributeBinOp.LTEQ -> RelExprComparison.BinOp.LTEQ
    AttributeBinOp.GTEQ -> RelExprComparison.BinOp.GTEQ
  }
}

/**
 * This is the exact inverse of the mapping above, so a new operator must be added to both.
 */
fun RelExprComparison.BinOp.convert(): AttributeBinOp {
  return when (this) {
    RelExprComparison.BinOp.EQ -> AttributeBinOp.EQ
    RelExprComparison.BinOp.NEQ -> AttributeBinOp.NEQ
    RelExprComparison.BinOp.LT -> AttributeBinOp.LT
    RelExprComparison.BinOp.GT -> AttributeBinOp.GT
    RelExprComparison.BinOp.LTEQ -> AttributeBinOp.LTEQ
    RelExprComparison.BinOp.GTEQ -> AttributeBinOp.GTEQ
  }
}
