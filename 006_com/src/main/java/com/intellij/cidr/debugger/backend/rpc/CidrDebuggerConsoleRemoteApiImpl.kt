package com.intellij.cidr.debugger.backend.rpc

import com.intellij.cidr.debugger.shared.rpc.CidrDebuggerConsoleRemoteApi
import com.intellij.openapi.application.EDT
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.ui.content.Content
import com.intellij.xdebugger.impl.rpc.findValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The back end of the debugger console's remote API: the console is the tab CIDR_DEBUGGER_CONSOLE_CONTENT of the
 * session's layout, which the debug process adds (a closed tab still counts: the front end restores it).
 */
internal class CidrDebuggerConsoleRemoteApiImpl : CidrDebuggerConsoleRemoteApi {
  private fun consoleContent(sessionId: XDebugSessionId): Content? =
    sessionId.findValue()?.sessionTab?.findContent(CidrDebuggerConsoleRemoteApi.DEBUGGER_CONSOLE_CONTENT_ID)

  /** The title of the console's tab; null when the session has no console (or has stopped). */
  override suspend fun getDebugConsoleTitle(sessionId: XDebugSessionId): String? = consoleContent(sessionId)?.displayName

  /** Jumping to the console again, while it is the selected tab, hides the tool window. */
  override suspend fun isShouldHideToolWindow(sessionId: XDebugSessionId): Boolean {
    val content = consoleContent(sessionId) ?: return false
    return content.manager?.selectedContent === content
  }

  override suspend fun focusConsoleEditor(sessionId: XDebugSessionId, toolWindowWasVisible: Boolean) {
    val session = sessionId.findValue() ?: return
    val editor = consoleContent(sessionId)?.preferredFocusableComponent ?: return
    withContext(Dispatchers.EDT) {
      IdeFocusManager.getInstance(session.project).requestFocus(editor, !toolWindowWasVisible)
    }
  }
}
