// Stand-in for the host platform's back-end models of the debugger: the session and the value a remote id names.
package com.intellij.xdebugger.impl.rpc

import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.platform.debugger.impl.rpc.XValueId
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.impl.XDebugSessionImpl
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** A value of a session, as the back end keeps it for its id. */
class BackendXValueModel(val session: XDebugSessionImpl, val xValue: XValue)

internal object XDebuggerIdRegistry {
  private val nextId = AtomicLong()
  val sessions = ConcurrentHashMap<XDebugSessionId, XDebugSessionImpl>()
  val values = ConcurrentHashMap<XValueId, BackendXValueModel>()

  fun newId(): Long = nextId.incrementAndGet()
}

/** The running session of the id, or null when it has stopped. */
fun XDebugSessionId.findValue(): XDebugSessionImpl? = XDebuggerIdRegistry.sessions[this]

/** The value of the id while its session runs, or null. */
fun XValueId.findValue(): BackendXValueModel? = XDebuggerIdRegistry.values[this]
