/*
 * Provides a debugger action that brings the current debug session's debugger console into view.
 * When updating, it asks the backend RPC API for the console title and shows the action, labeled
 * with that title, only if one exists. When run, it goes from the session tab through the run
 * content descriptor to the tool window. On the EDT, it then either hides the visible window or
 * shows it, selects the console content and asks the backend to focus the console editor.
 */
package com.intellij.cidr.debugger.frontend.actions

import com.intellij.cidr.debugger.frontend.CLionDebuggerFrontendBundle
import com.intellij.cidr.debugger.shared.rpc.CidrDebuggerConsoleRemoteApi
import com.intellij.execution.ui.RunContentManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.platform.debugger.impl.shared.SplitDebuggerAction
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CidrJumpToDebuggerConsoleAction : DumbAwareAction(), SplitDebuggerAction {
  /**
   * Updates run on a background thread, so update may block on the RPC call below.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val session = DebuggerUIUtil.getSessionProxy(e)
    if (session == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    // Blocks the update until the backend answers, and the wait ends if the update is cancelled.
    runBlockingCancellable {
      val debugConsoleTitle = CidrDebuggerConsoleRemoteApi.getInstance().getDebugConsoleTitle(session.id)
      if (debugConsoleTitle != null) {
        e.presentation.isEnabledAndVisible = true
        e.presentation.text = CLionDebuggerFrontendBundle.message("debug.console.action.jumpToDebuggerConsole.jumpTo0", debugConsoleTitle)
      } else {
        e.presentation.isEnabledAndVisible = false
      }
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    // If any link from the project to the console content is missing, the action silently does
    // nothing.
    val project = e.project ?: return
    val session = DebuggerUIUtil.getSessionProxy(e) ?: return
    val tab = session.sessionTab ?: return
    val engineRunContent = tab.runContentDescriptor ?: return
    val runContentManager = RunContentManager.getInstance(project)
    val toolWindow = runContentManager.getToolWindowByDescriptor(engineRunContent) ?: return
    val sessionTabUi = tab.ui
    val debuggerConsoleContent = tab.findOrRestoreContentIfNeeded("CIDR_DEBUGGER_CONSOLE_CONTENT") ?: return
    session.coroutineScope.launch(Dispatchers.EDT) {
      val shouldHideToolWindow = CidrDebuggerConsoleRemoteApi.getInstance().isShouldHideToolWindow(session.id)
      // This is read before showing, so the backend learns whether the window was already open.
      val toolWindowIsVisible = toolWindow.isVisible
      // Acts as a toggle when the backend asks to hide an already visible tool window
      if (toolWindowIsVisible && shouldHideToolWindow) {
        toolWindow.hide()
        return@launch
      }
      toolWindow.show {
        // The focus request is sent only after selection finishes, on a new EDT coroutine, because
        // doWhenDone takes a callback.
        sessionTabUi.selectAndFocus(debuggerConsoleContent, true, true).doWhenDone {
          session.coroutineScope.launch(Dispatchers.EDT) {
            CidrDebuggerConsoleRemoteApi.getInstance().focusConsoleEditor(session.id, toolWindowIsVisible)
          }
        }
      }
    }
  }
}
