/*
 * Reports progress of a summary analysis pass to a UI callback. Each task's ordinal number is
 * mapped onto a shared scale of three steps per task, with a localized message naming the task.
 */
package com.intellij.rml.dfa.impl.summaries

import com.intellij.rml.dfa.AnalysisPass
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.impl.ui.ThreadCallback
import com.intellij.rml.dfa.impl.utils.concurrency.DAGProgressObserver

/**
 * Translates progress of [AnalysisPass.Pass1] or a later pass over the given [tasks] to the UI.
 */
internal class EvaluateAnalysisPassObserver(
  private val tasks: Map<Attribute, SummaryEvaluator.FunctionAnalysisTask>,
  private val pass: AnalysisPass,
  private val callback: ThreadCallback,
  private val evaluator: SummaryEvaluator
) : DAGProgressObserver<Attribute> {
  override suspend fun trackProgress(taskID: Attribute, ordinalNumber: Int) {
    // The scale gives three slots per task: Pass1 fills the second third and any other pass the
    // last. For example, with 4 tasks the total is 12, so Pass1 ordinal 2 reports 6 and a later
    // pass reports 10.
    val total = 3 * tasks.size
    if (pass == AnalysisPass.Pass1) {
      val localTaskNumber = tasks.size + ordinalNumber
      val message = evaluator.localize("dfa.message.analyzing", nameForUI(taskID))
      callback.informProgress(localTaskNumber, total, message)
    }
    else {
      val localTaskNumber = 2 * tasks.size + ordinalNumber
      val message = evaluator.localize("dfa.message.propagating2", nameForUI(taskID))
      callback.informProgress(localTaskNumber, total, message)
    }
  }
}
