package com.intellij.rml.dfa.impl.ui

import com.intellij.rml.dfa.utils.Cancellation

/**
 * The side of a long analysis that shows its progress and can cancel it.
 */
interface ThreadCallback : Cancellation {
  fun informProgress(done: Int, total: Int, message: String)
}
