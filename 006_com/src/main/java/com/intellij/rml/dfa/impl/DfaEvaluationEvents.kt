package com.intellij.rml.dfa.impl

import com.intellij.rml.dfa.AnalysisPass
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.providers.RMLInstancesProvider

/** An analysis run starts over the given number of functions. */
class DfaEvaluationEvent(val functionsCount: Int)

/** A function's analysis in a pass starts. */
open class DfaFunctionEvaluationBaseEvent(val function: Attribute, val pass: AnalysisPass)

/** A function's analysis in a pass is done; the provider holds its relations. */
class DfaFunctionEvaluationEvent(function: Attribute, pass: AnalysisPass, val provider: RMLInstancesProvider) :
  DfaFunctionEvaluationBaseEvent(function, pass)
