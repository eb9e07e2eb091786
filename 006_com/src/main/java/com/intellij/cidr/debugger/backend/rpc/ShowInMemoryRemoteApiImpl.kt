/*
 * Resolves a value id to its session's memory view, evaluator and expression. It then evaluates
 * the address, reads the presentation text of the result and takes the first hex number in it.
 * Finally it moves the view to that address on the EDT. isShowInMemorySupported and showInMemory
 * share the same lookup, so the action is offered exactly when all three parts are found.
 */
package com.intellij.cidr.debugger.backend.rpc

import com.intellij.cidr.debugger.shared.rpc.ShowInMemoryRemoteApi
import com.intellij.openapi.application.EDT
import com.intellij.platform.debugger.impl.rpc.XValueId
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.rpc.BackendXValueModel
import com.intellij.xdebugger.impl.rpc.findValue
import com.jetbrains.cidr.execution.debugger.memory.CidrMemoryView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.swing.Icon

/**
 * The back end of show-in-memory: a value with an expression can be shown in its session's memory view (the tab
 * CIDR_DEBUGGER_MEMORY_VIEW): the debugger evaluates the expression's address, &(expression), and the view shows the
 * memory from there.
 */
internal class ShowInMemoryRemoteApiImpl : ShowInMemoryRemoteApi {
  private class Target(val view: CidrMemoryView, val evaluator: XDebuggerEvaluator, val expression: String)

  /**
   * Returns null if any piece is missing: no model, no session tab, a memory tab that is absent or
   * not a CidrMemoryView, no evaluator, or no expression.
   */
  private fun target(model: BackendXValueModel?): Target? {
    val session: XDebugSessionImpl = model?.session ?: return null
    val view = session.sessionTab?.ui?.findContent(ShowInMemoryRemoteApi.MEMORY_VIEW_CONTENT_ID)?.component as? CidrMemoryView ?: return null
    val evaluator = session.debugProcess.evaluator ?: return null
    val expression = model.xValue.evaluationExpression ?: return null
    return Target(view, evaluator, expression)
  }

  override suspend fun isShowInMemorySupported(xValueId: XValueId): Boolean = target(xValueId.findValue()) != null

  override suspend fun showInMemory(xValueId: XValueId) {
    val target = target(xValueId.findValue()) ?: return
    // For example, a presentation "(int *) 0x7ffd1234" yields "0x7ffd1234". Text without hex
    // yields null, and nothing happens. A failed evaluation throws from evaluate instead.
    val address = ADDRESS.find(presentation(evaluate(target.evaluator, "&(${target.expression})")))?.value ?: return
    withContext(Dispatchers.EDT) {
      // substring(2) drops the 0x prefix. parseUnsignedLong keeps addresses above Long.MAX_VALUE,
      // such as ffffffff00000000, as their unsigned bit pattern instead of failing.
      target.view.showAddress(java.lang.Long.parseUnsignedLong(address.substring(2), 16))
    }
  }

  private suspend fun evaluate(evaluator: XDebuggerEvaluator, expression: String): XValue {
    // Turns the callback into a suspension: whichever callback fires first completes the deferred
    // that await returns.
    val result = CompletableDeferred<XValue>()
    evaluator.evaluate(expression, object : XDebuggerEvaluator.XEvaluationCallback {
      override fun evaluated(value: XValue) {
        result.complete(value)
      }

      override fun errorOccurred(errorMessage: String) {
        // An evaluation error reaches the caller as IllegalStateException from await, carrying the
        // expression and the debugger's message.
        result.completeExceptionally(IllegalStateException("cannot evaluate $expression: $errorMessage"))
      }
    }, null)
    return result.await()
  }

  private suspend fun presentation(value: XValue): String {
    val text = CompletableDeferred<String>()
    value.computePresentation(object : XValueNode {
      override fun setPresentation(icon: Icon?, type: String?, value: String, hasChildren: Boolean) {
        // Only the value text is kept. A later call does not change the result, because complete
        // has no effect on a deferred that is already completed.
        text.complete(value)
      }
    }, XValuePlace.TREE)
    return text.await()
  }

  companion object {
    /**
     * Matches the first 0x-prefixed hex number anywhere in the presentation text.
     */
    private val ADDRESS = Regex("0x[0-9a-fA-F]+")
  }
}
