// Stand-in for the host platform's DebuggerUIUtil: the debug session an action works on: the one in the action's data
// context, else the project's current one, as the front end sees it (a session proxy).
package com.intellij.xdebugger.impl.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.platform.debugger.impl.shared.proxy.XDebugSessionProxy
import com.intellij.platform.debugger.impl.shared.proxy.asProxy
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.impl.XDebugSessionImpl

object DebuggerUIUtil {
  @JvmStatic
  fun getSessionProxy(e: AnActionEvent): XDebugSessionProxy? {
    val session = e.getData(XDebugSession.DATA_KEY) ?: e.project?.let { XDebuggerManager.getInstance(it).currentSession }
    return (session as? XDebugSessionImpl)?.asProxy()
  }
}
