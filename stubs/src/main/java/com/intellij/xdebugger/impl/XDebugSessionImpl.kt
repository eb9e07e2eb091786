// Stand-in for the host platform's XDebugSessionImpl: the session the host's debugger manager starts: its debug
// process, its tab (XDebugSessionTab) shown in the Debug tool window and its console, its listeners, where it is
// paused, the breakpoints it registers with the process's handlers (all enabled ones of their types unless muted,
// following the project's changes) and their presentation, a coroutine scope that ends with it, and the remote ids of
// it and of its values.
package com.intellij.xdebugger.impl

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.platform.debugger.impl.rpc.XValueId
import com.intellij.ui.SimpleColoredComponent
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerBundle
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.breakpoints.SuspendPolicy
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XBreakpointListener
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.impl.breakpoints.CustomizedBreakpointPresentation
import com.intellij.xdebugger.impl.breakpoints.XBreakpointBase
import com.intellij.xdebugger.impl.rpc.BackendXValueModel
import com.intellij.xdebugger.impl.rpc.XDebuggerIdRegistry
import com.intellij.xdebugger.impl.ui.XDebugSessionTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.swing.Icon

class XDebugSessionImpl(private val environment: ExecutionEnvironment, private val manager: XDebuggerManagerImpl) : XDebugSession {
  private val listeners = CopyOnWriteArrayList<XDebugSessionListener>()
  private val valueIds = ConcurrentHashMap<XValue, XValueId>()
  private val disposable: Disposable = Disposer.newDisposable("debug session")
  private var process: XDebugProcess? = null
  private var tab: XDebugSessionTab? = null
  private val registered: MutableSet<XBreakpoint<*>> = ConcurrentHashMap.newKeySet()
  private val presentations = ConcurrentHashMap<XBreakpoint<*>, CustomizedBreakpointPresentation>()
  @Volatile private var muted = false
  @Volatile private var suspended = false
  @Volatile private var stopped = false
  @Volatile private var suspendContext: XSuspendContext? = null
  @Volatile private var currentFrame: XStackFrame? = null
  @Volatile private var activeNonLineBreakpoint: XBreakpoint<*>? = null
  @Volatile private var pauseSupported = false

  val id: XDebugSessionId = XDebugSessionId(XDebuggerIdRegistry.newId())

  /** Work of the session; cancelled when it stops. */
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob())

  val sessionTab: XDebugSessionTab?
    get() = tab

  /** Takes the debug process the starter made, builds the session's tab and registers the breakpoints. */
  fun init(debugProcess: XDebugProcess) {
    process = debugProcess
    XDebuggerIdRegistry.sessions[id] = this
    tab = XDebugSessionTab(this, debugProcess, disposable)
    val breakpointManager = manager.breakpointManager
    breakpointManager.allBreakpoints.forEach(::register)
    breakpointManager.addBreakpointListener(object : XBreakpointListener<XBreakpoint<*>> {
      override fun breakpointAdded(breakpoint: XBreakpoint<*>) = register(breakpoint)
      override fun breakpointRemoved(breakpoint: XBreakpoint<*>) = unregister(breakpoint)
      override fun breakpointChanged(breakpoint: XBreakpoint<*>) {
        unregister(breakpoint)
        register(breakpoint)
      }
    }, disposable)
    debugProcess.sessionInitialized()
  }

  @Suppress("UNCHECKED_CAST")
  private fun handler(breakpoint: XBreakpoint<*>): XBreakpointHandler<XBreakpoint<*>>? =
    process?.breakpointHandlers?.firstOrNull { it.breakpointTypeClass.isInstance(breakpoint.type) } as XBreakpointHandler<XBreakpoint<*>>?

  private fun register(breakpoint: XBreakpoint<*>) {
    // Unlike the platform's session, nothing here holds back a breakpoint that depends on another
    // breakpoint not yet hit, so such a breakpoint is registered like any other enabled one.
    if (stopped || muted || !breakpoint.isEnabled) return
    val handler = handler(breakpoint) ?: return
    if (registered.add(breakpoint)) handler.registerBreakpoint(breakpoint)
  }

  private fun unregister(breakpoint: XBreakpoint<*>) {
    presentations.remove(breakpoint)
    if (registered.remove(breakpoint)) handler(breakpoint)?.unregisterBreakpoint(breakpoint, false)
  }

  /** The remote id of one of the session's values, made on first use. */
  fun getValueId(value: XValue): XValueId = valueIds.computeIfAbsent(value) {
    XValueId(XDebuggerIdRegistry.newId()).also { XDebuggerIdRegistry.values[it] = BackendXValueModel(this, value) }
  }

  override fun getProject(): Project = environment.project

  override fun getDebugProcess(): XDebugProcess = process ?: error("the session is not initialized")

  override fun getSessionName(): String = environment.runProfile.name

  override fun getRunContentDescriptor(): RunContentDescriptor = tab!!.runContentDescriptor

  fun getMockRunContentDescriptorIfInitialized(): RunContentDescriptor? = tab?.runContentDescriptor

  override fun getUI(): RunnerLayoutUi = tab!!.ui

  override fun getConsoleView(): ConsoleView = tab?.console as? ConsoleView ?: error("the debug process has no console")

  override fun addSessionListener(listener: XDebugSessionListener) {
    listeners.add(listener)
  }

  override fun addSessionListener(listener: XDebugSessionListener, parentDisposable: Disposable) {
    listeners.add(listener)
    Disposer.register(parentDisposable) { listeners.remove(listener) }
  }

  override fun setBreakpointMuted(muted: Boolean) {
    this.muted = muted
    if (process == null) return
    if (muted) registered.toList().forEach(::unregister) else manager.breakpointManager.allBreakpoints.forEach(::register)
  }

  override fun areBreakpointsMuted(): Boolean = muted

  /**
   * Reads the same flag as isPaused, so the no-argument positionReached can make it true while
   * getSuspendContext is still null; the platform's session also needs a suspend context before it
   * counts as suspended.
   */
  override fun isSuspended(): Boolean = suspended

  override fun isPaused(): Boolean = suspended

  override fun isStopped(): Boolean = stopped

  override fun getSuspendContext(): XSuspendContext? = suspendContext

  override fun getCurrentStackFrame(): XStackFrame? = currentFrame

  override fun getCurrentPosition(): XSourcePosition? = currentFrame?.sourcePosition

  fun getActiveNonLineBreakpoint(): XBreakpoint<*>? = activeNonLineBreakpoint

  fun getBreakpointPresentation(breakpoint: XBreakpoint<*>): CustomizedBreakpointPresentation? = presentations[breakpoint]

  fun isPauseActionSupported(): Boolean = pauseSupported

  override fun setPauseActionSupported(supported: Boolean) {
    pauseSupported = supported
  }

  override fun positionReached() {
    suspended = true
    listeners.forEach { it.sessionPaused() }
  }

  override fun positionReached(suspendContext: XSuspendContext) = paused(suspendContext, null)

  private fun paused(context: XSuspendContext, breakpoint: XBreakpoint<*>?) {
    suspendContext = context
    currentFrame = context.activeExecutionStack?.topFrame
    activeNonLineBreakpoint = breakpoint?.takeUnless { it is XLineBreakpoint<*> }
    positionReached()
  }

  override fun breakpointReached(breakpoint: XBreakpoint<*>, evaluatedLogExpression: String?, suspendContext: XSuspendContext): Boolean {
    val console = tab?.console as? ConsoleView
    if (breakpoint.isLogMessage) console?.print(XDebuggerBundle.message("xbreakpoint.reached.text") + " " + breakpoint + "\n", ConsoleViewContentType.NORMAL_OUTPUT)
    if (evaluatedLogExpression != null) console?.print(evaluatedLogExpression + "\n", ConsoleViewContentType.NORMAL_OUTPUT)
    if (breakpoint.isLogStack) console?.print("Stack: " + stackText(suspendContext.activeExecutionStack) + "\n", ConsoleViewContentType.NORMAL_OUTPUT)
    if ((breakpoint as? XBreakpointBase<*, *, *>)?.isTemporary == true) manager.breakpointManager.removeBreakpoint(breakpoint)
    // No breakpoints that depend on this one are switched on when it is hit, unlike the platform's
    // session.
    if (breakpoint.suspendPolicy == SuspendPolicy.NONE) return false
    paused(suspendContext, breakpoint)
    return true
  }

  private fun stackText(stack: XExecutionStack?): String {
    val frames = CompletableFuture<List<XStackFrame>>()
    stack?.computeStackFrames(0, object : XExecutionStack.XStackFrameContainer {
      override fun addStackFrames(stackFrames: List<XStackFrame>, last: Boolean) {
        frames.complete(stackFrames)
      }

      override fun errorOccurred(errorMessage: String) {
        frames.complete(emptyList())
      }
    }) ?: frames.complete(emptyList())
    return frames.get(10, TimeUnit.SECONDS).joinToString("\n  ") { frame -> SimpleColoredComponent().also { frame.customizePresentation(it) }.toString() }
  }

  override fun sessionResumed() {
    listeners.forEach { it.beforeSessionResume() }
    suspended = false
    suspendContext = null
    currentFrame = null
    activeNonLineBreakpoint = null
    listeners.forEach { it.sessionResumed() }
  }

  override fun updateBreakpointPresentation(breakpoint: XLineBreakpoint<*>, icon: Icon?, errorMessage: String?) {
    presentations[breakpoint] = CustomizedBreakpointPresentation(icon, errorMessage)
  }

  override fun pause() {
    if (!stopped) debugProcess.startPausing()
  }

  override fun resume() {
    if (stopped) return
    val context = suspendContext
    sessionResumed()
    debugProcess.resume(context)
  }

  /**
   * ignoreBreakpoints is never read, so breakpoints stay registered through the step; the
   * platform's session turns them off for the step when it is true.
   */
  override fun stepOver(ignoreBreakpoints: Boolean) = step { debugProcess.startStepOver(it) }

  override fun stepInto() = step { debugProcess.startStepInto(it) }

  override fun forceStepInto() = step { debugProcess.startForceStepInto(it) }

  override fun stepOut() = step { debugProcess.startStepOut(it) }

  private fun step(action: (XSuspendContext?) -> Unit) {
    if (stopped) return
    val context = suspendContext
    sessionResumed()
    action(context)
  }

  override fun stop() {
    if (stopped) return
    stopped = true
    process?.stop()
    suspended = false
    listeners.forEach { it.sessionStopped() }
    XDebuggerIdRegistry.sessions.remove(id)
    valueIds.values.forEach { XDebuggerIdRegistry.values.remove(it) }
    coroutineScope.cancel()
    manager.sessionStopped(this)
    Disposer.dispose(disposable)
  }
}
