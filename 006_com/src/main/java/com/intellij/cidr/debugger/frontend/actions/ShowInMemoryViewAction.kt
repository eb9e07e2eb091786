/*
 * Adds a debugger-tree action that shows a selected value in the memory view. isEnabled asks the
 * backend, by the value's id, whether showing in memory is supported, and disables values with no
 * backend counterpart or session. perform selects and focuses the memory view on the EDT, then
 * asks the backend to show the value.
 */
package com.intellij.cidr.debugger.frontend.actions

import com.intellij.cidr.debugger.shared.rpc.ShowInMemoryRemoteApi
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.DumbAware
import com.intellij.platform.debugger.impl.shared.proxy.XDebugManagerProxy
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil
import com.intellij.xdebugger.impl.ui.tree.actions.XDebuggerTreeSplitActionBase
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShowInMemoryViewAction : XDebuggerTreeSplitActionBase(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread {
    // Background updates let isEnabled block on the backend call without stalling the UI thread.
    return ActionUpdateThread.BGT
  }

  override fun isEnabled(node: XValueNodeImpl, e: AnActionEvent): Boolean {
    val value = node.valueContainer
    if (!XDebugManagerProxy.getInstance().hasBackendCounterpart(value)) return false
    val session = DebuggerUIUtil.getSessionProxy(e) ?: return false
    // Waits for the backend's answer, and the wait can be cancelled along with the update.
    return runBlockingCancellable {
      XDebugManagerProxy.getInstance().withId(value, session) { id ->
        ShowInMemoryRemoteApi.getInstance().isShowInMemorySupported(id)
      }
    }
  }

  override fun perform(node: XValueNodeImpl, nodeName: String, e: AnActionEvent) {
    val value = node.valueContainer
    if (!XDebugManagerProxy.getInstance().hasBackendCounterpart(value)) return
    val session = DebuggerUIUtil.getSessionProxy(e) ?: return
    session.coroutineScope.launch(Dispatchers.EDT) {
      // Without a session tab UI nothing is focused and no request reaches the backend.
      val ui = session.sessionTab?.ui ?: return@launch
      val content = ui.findContent("CIDR_DEBUGGER_MEMORY_VIEW")
      val memoryViewPrefFocusComponent = content?.preferredFocusableComponent

      // Bring the memory view to front first, then ask the backend to show the value there
      val notification = ui.selectAndFocus(content, true, true)
      // Focus moves only after selection completes; if the content is missing, nothing receives
      // focus.
      notification.doWhenDone { memoryViewPrefFocusComponent?.requestFocus() }

      XDebugManagerProxy.getInstance().withId(value, session) { id ->
        ShowInMemoryRemoteApi.getInstance().showInMemory(id)
      }
    }
  }
}
