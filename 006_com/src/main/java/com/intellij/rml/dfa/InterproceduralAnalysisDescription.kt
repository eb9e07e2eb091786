package com.intellij.rml.dfa

import com.intellij.rml.dfa.analyzes.notInitializedFieldUsage
import com.intellij.rml.dfa.analyzes.notInitializedVarUsage
import com.intellij.rml.dfa.analyzes.nullDereference
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation

/**
 * The relations that the interprocedural analysis reports.
 */
class InterproceduralAnalysisDescription {
  val outputRelations: List<RmlRelation> = listOf(nullDereference, notInitializedFieldUsage, notInitializedVarUsage)
}

/** One tuple of a result relation. */
data class RmlTuple(val attributes: List<Attribute>)

/**
 * The tuples of the analysis' output relations.
 */
class DfaAnalysisRmlResult(val tuples: Map<RmlRelation, List<RmlTuple>>) {
  operator fun get(relation: RmlRelation): List<RmlTuple> = tuples[relation].orEmpty()
}
