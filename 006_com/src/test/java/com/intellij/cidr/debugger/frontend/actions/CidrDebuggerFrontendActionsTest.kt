/*
 * Checks two registered debugger actions from the outside. The tests build action events over a
 * real debug session whose tab layout holds a Variables tab, a console tab named GDB and a memory
 * view. Jump to console must restore and select a removed console and, on a second press, hide the
 * tool window. Show in memory must evaluate the value's address and open the view there. Without
 * an expression or a session, neither action is offered. The asynchronous results are polled with
 * a deadline.
 */
package com.intellij.cidr.debugger.frontend.actions

import com.intellij.cidr.debugger.profiles.ProfilesTestHost
import com.intellij.cidr.debugger.shared.rpc.CidrDebuggerConsoleRemoteApi
import com.intellij.cidr.debugger.shared.rpc.ShowInMemoryRemoteApi
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentManager
import com.intellij.execution.ui.RunnerLayoutUi
import com.intellij.execution.ui.layout.PlaceInGrid
import com.intellij.ide.impl.OpenProjectTask
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XValue
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.XValuePlace
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl
import com.jetbrains.cidr.execution.debugger.memory.CidrMemoryView
import org.assertj.core.api.Assertions.assertThat
import org.junit.Test
import java.nio.file.Files
import javax.swing.JLabel
import javax.swing.JTextArea

/**
 * The jump-to-console and show-in-memory-view actions, as registered, on a session of the host's debugger whose debug
 * process gives a console tab and a memory view (over 16 bytes at 0x1000) and evaluates &(x) as the address 0x1000.
 */
class CidrDebuggerFrontendActionsTest {
  init {
    // Kotlin runs initializers in declaration order, so this line runs before the project below is
    // opened.
    ProfilesTestHost.configDir // the application's folders of the run (the project's start writes debug profiles there)
  }

  private val project = ProjectManagerEx.getInstanceEx().openProject(Files.createTempDirectory("debugger-frontend-actions"), OpenProjectTask.build())
  /**
   * Byte i holds 'A' + i, so the 16 bytes are the letters A to P, 0x41 to 0x50.
   */
  private val memory = ByteArray(16) { (it + 'A'.code).toByte() }
  /**
   * Only address 0x1000 has memory: a read there returns min(size, 16) bytes, and any other
   * address returns null.
   */
  private val memoryView = CidrMemoryView { address, size ->
    if (address == 0x1000L) memory.copyOf(minOf(size, memory.size)) else null
  }

  /**
   * The expression may be null, which the third test uses to check that the memory action then
   * stays off.
   */
  private class Value(val expression: String?, val text: String) : XValue() {
    override fun computePresentation(node: XValueNode, place: XValuePlace) = node.setPresentation(null, null, text, false)
    override fun getEvaluationExpression(): String? = expression
  }

  /**
   * Each test instance starts its own session. The run profile has no state, so nothing is
   * launched, and the debug process only supplies an evaluator and a tab layout.
   */
  private val session: XDebugSession = XDebuggerManager.getInstance(project).startSession(
    ExecutionEnvironment(DefaultDebugExecutor.getDebugExecutorInstance(), null, object : RunProfile {
      override fun getState(executor: Executor, environment: ExecutionEnvironment) = null
      override fun getName() = "program"
    }, project),
    object : XDebugProcessStarter() {
      override fun start(session: XDebugSession) = object : XDebugProcess(session) {
        override fun getEvaluator() = object : XDebuggerEvaluator() {
          // Only the exact text &(x) evaluates, to a pointer at 0x1000, and every other expression
          // reports an error. The memory test therefore reaches 0x1000 only if the action
          // evaluates that address-of form of the node's expression x.
          override fun evaluate(expression: String, callback: XEvaluationCallback, expressionPosition: XSourcePosition?) =
            if (expression == "&(x)") callback.evaluated(Value(null, "(int *) 0x1000")) else callback.errorOccurred("no $expression")
        }

        // The three tabs all go into cell 0 at the center, so only one is selected at a time,
        // which the checks on selectedContent rely on.
        override fun createTabLayouter() = object : com.intellij.xdebugger.ui.XDebugTabLayouter() {
          override fun registerAdditionalContent(ui: RunnerLayoutUi) {
            ui.addContent(ui.createContent("Variables", JLabel("x = 42"), "Variables", null, null), 0, PlaceInGrid.center, false)
            val console = JTextArea()
            // Registered under the console content id that the jump action looks for, with GDB as
            // its display name; the test expects the action text "Jump to GDB".
            ui.addContent(ui.createContent(CidrDebuggerConsoleRemoteApi.DEBUGGER_CONSOLE_CONTENT_ID, console, "GDB", null, console), 0, PlaceInGrid.center, false)
            // The memory view goes under the id that the show-in-memory action looks for, with
            // Memory as its display name.
            ui.addContent(ui.createContent(ShowInMemoryRemoteApi.MEMORY_VIEW_CONTENT_ID, memoryView, "Memory", null, memoryView), 0, PlaceInGrid.center, false)
          }
        }
      }
    })

  /**
   * Builds an event as the action system would and runs update on it, so the returned presentation
   * tells whether the action is enabled and visible.
   */
  private fun event(actionId: String, node: XValueNodeImpl? = null, withSession: Boolean = true): AnActionEvent {
    val action = ActionManager.getInstance().getAction(actionId)!!
    val context = DataContext { id ->
      when {
        // With withSession false, the context is empty for every key, so the action sees neither
        // project nor session.
        !withSession -> null
        AnActionEvent.PROJECT_KEY.`is`(id) -> project
        XDebugSession.DATA_KEY.`is`(id) -> session
        XValueNodeImpl.DATA_KEY.`is`(id) -> node
        else -> null
      }
    }
    // The template presentation is cloned so that update changes only this event's copy.
    return AnActionEvent(context, action.templatePresentation.clone(), "test").also { action.update(it) }
  }

  private fun perform(actionId: String, event: AnActionEvent) = ActionManager.getInstance().getAction(actionId)!!.actionPerformed(event)

  /**
   * Polls every 20 ms for up to 10 s because the actions do their work asynchronously; on timeout
   * the check fails naming what was awaited.
   */
  private fun waitFor(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
      Thread.sleep(20)
    }
  }

  @Test
  fun jumpToConsoleRestoresAndSelectsTheConsoleAndAgainHidesTheToolWindow() {
    // The console is removed first, so the action has to restore it, not just select it.
    session.ui.contentManager.removeContent(session.ui.findContent(CidrDebuggerConsoleRemoteApi.DEBUGGER_CONSOLE_CONTENT_ID)!!, false)
    val event = event("CidrJumpToDebuggerConsole")
    assertThat(event.presentation.isEnabledAndVisible).isTrue()
    assertThat(event.presentation.text).isEqualTo("Jump to GDB")
    val toolWindow = RunContentManager.getInstance(project).getToolWindowByDescriptor(session.runContentDescriptor)!!
    // Hiding the window makes the first jump also show it again.
    toolWindow.hide()
    perform("CidrJumpToDebuggerConsole", event)
    waitFor("the console") { toolWindow.isVisible && session.ui.contentManager.selectedContent?.displayName == "GDB" }

    // A second jump, with the console shown and selected, hides the tool window.
    perform("CidrJumpToDebuggerConsole", event("CidrJumpToDebuggerConsole"))
    waitFor("the tool window hidden") { !toolWindow.isVisible }
  }

  @Test
  fun showInMemoryViewOpensTheMemoryViewAtTheVariablesAddress() {
    // The node's expression is x. Only the evaluator's &(x) answer leads to 0x1000.
    val node = XValueNodeImpl("x", Value("x", "42"))
    val event = event("ShowInMemoryView", node)
    assertThat(event.presentation.isEnabled).isTrue()
    perform("ShowInMemoryView", event)
    // Both the view's address and the selected tab are awaited before the dump is read.
    waitFor("the memory view") { memoryView.address == 0x1000L && session.ui.contentManager.selectedContent?.displayName == "Memory" }
    // The dump line starts with the address in 16 hex digits and the first bytes in hex, and it
    // ends with all 16 bytes as text.
    assertThat(memoryView.dumpText).startsWith("0x0000000000001000: 41 42 43").endsWith("ABCDEFGHIJKLMNOP")
  }

  @Test
  fun aValueWithoutAnExpressionOrNoSessionGivesNoAction() {
    // A value whose evaluation expression is null disables the memory action.
    assertThat(event("ShowInMemoryView", XValueNodeImpl("r", Value(null, "1"))).presentation.isEnabled).isFalse()
    // With nothing in the data context, the jump action is neither enabled nor visible.
    assertThat(event("CidrJumpToDebuggerConsole", withSession = false).presentation.isEnabledAndVisible).isFalse()
  }
}
