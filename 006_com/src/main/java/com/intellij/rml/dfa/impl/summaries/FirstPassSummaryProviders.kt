/*
 * Exposes first-pass analysis results as a function from attribute to its summary provider
 * descriptors.
 */
package com.intellij.rml.dfa.impl.summaries

import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.providers.RmlProviderDescriptor

internal class FirstPassSummaryProviders(
  private val firstPassResult: Map<Attribute, FunctionAnalysisResult>
) : (Attribute) -> Iterable<RmlProviderDescriptor> {
  override fun invoke(it: Attribute): Iterable<RmlProviderDescriptor> {
    // The lookup throws NullPointerException for an attribute that has no first-pass result.
    return firstPassResult[it]!!.summaryProviders()
  }
}
