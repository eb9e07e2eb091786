// Stand-in for the host platform's XDebugSessionImpl: the session the host's debugger manager starts: its debug
// process, its tab (XDebugSessionTab) shown in the Debug tool window, its listeners, a coroutine scope that ends with
// it, and the remote ids of it and of its values.
package com.intellij.xdebugger.impl

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.platform.debugger.impl.rpc.XValueId
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.impl.rpc.BackendXValueModel
import com.intellij.xdebugger.impl.rpc.XDebuggerIdRegistry
import com.intellij.xdebugger.impl.ui.XDebugSessionTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class XDebugSessionImpl(private val environment: ExecutionEnvironment, private val manager: XDebuggerManagerImpl) : XDebugSession {
  private val listeners = CopyOnWriteArrayList<XDebugSessionListener>()
  private val valueIds = ConcurrentHashMap<XValue, XValueId>()
  private val disposable: Disposable = Disposer.newDisposable("debug session")
  private var process: XDebugProcess? = null
  private var tab: XDebugSessionTab? = null
  @Volatile private var muted = false
  @Volatile private var suspended = false
  @Volatile private var stopped = false

  val id: XDebugSessionId = XDebugSessionId(XDebuggerIdRegistry.newId())

  /** Work of the session; cancelled when it stops. */
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob())

  val sessionTab: XDebugSessionTab?
    get() = tab

  /** Takes the debug process the starter made and builds the session's tab. */
  fun init(debugProcess: XDebugProcess) {
    process = debugProcess
    XDebuggerIdRegistry.sessions[id] = this
    tab = XDebugSessionTab(this, debugProcess, disposable)
    debugProcess.sessionInitialized()
  }

  /** The remote id of one of the session's values, made on first use. */
  fun getValueId(value: XValue): XValueId = valueIds.computeIfAbsent(value) {
    XValueId(XDebuggerIdRegistry.newId()).also { XDebuggerIdRegistry.values[it] = BackendXValueModel(this, value) }
  }

  override fun getProject(): Project = environment.project

  override fun getDebugProcess(): XDebugProcess = process ?: error("the session is not initialized")

  override fun getSessionName(): String = environment.runProfile.name

  override fun getRunContentDescriptor(): RunContentDescriptor = tab!!.runContentDescriptor

  override fun getUI(): RunnerLayoutUi = tab!!.ui

  override fun addSessionListener(listener: XDebugSessionListener) {
    listeners.add(listener)
  }

  override fun addSessionListener(listener: XDebugSessionListener, parentDisposable: Disposable) {
    listeners.add(listener)
    Disposer.register(parentDisposable) { listeners.remove(listener) }
  }

  override fun setBreakpointMuted(muted: Boolean) {
    this.muted = muted
  }

  override fun areBreakpointsMuted(): Boolean = muted

  override fun isSuspended(): Boolean = suspended

  override fun isStopped(): Boolean = stopped

  override fun positionReached() {
    suspended = true
    listeners.forEach { it.sessionPaused() }
  }

  override fun resume() {
    if (stopped) return
    listeners.forEach { it.beforeSessionResume() }
    suspended = false
    debugProcess.resume()
    listeners.forEach { it.sessionResumed() }
  }

  override fun stop() {
    if (stopped) return
    stopped = true
    process?.stop()
    listeners.forEach { it.sessionStopped() }
    XDebuggerIdRegistry.sessions.remove(id)
    valueIds.values.forEach { XDebuggerIdRegistry.values.remove(it) }
    coroutineScope.cancel()
    manager.sessionStopped(this)
    Disposer.dispose(disposable)
  }
}
