// Stand-in for the host platform's XDebugSessionProxy: the front end's view of a debug session: its remote id, its tab
// and a coroutine scope that ends with it. Front end and back end share the process, so it wraps the session itself.
package com.intellij.platform.debugger.impl.shared.proxy

import com.intellij.openapi.project.Project
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.ui.XDebugSessionTab
import kotlinx.coroutines.CoroutineScope

interface XDebugSessionProxy {
  val id: XDebugSessionId
  val project: Project
  val sessionTab: XDebugSessionTab?
  val coroutineScope: CoroutineScope
}

private class MonolithSessionProxy(val session: XDebugSessionImpl) : XDebugSessionProxy {
  override val id: XDebugSessionId get() = session.id
  override val project: Project get() = session.project
  override val sessionTab: XDebugSessionTab? get() = session.sessionTab
  override val coroutineScope: CoroutineScope get() = session.coroutineScope
}

fun XDebugSessionImpl.asProxy(): XDebugSessionProxy = MonolithSessionProxy(this)

/** The session a proxy stands for. */
internal fun XDebugSessionProxy.session(): XDebugSessionImpl = (this as MonolithSessionProxy).session
