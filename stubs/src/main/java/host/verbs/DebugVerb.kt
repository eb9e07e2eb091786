// Part of the host stand-in: `debug CONFIG [break=FILE:LINE]... [ACTION[=VARIABLE]]...` debugs the run configuration
// CONFIG of the project as the host's Debug button does (its runner with the Debug executor), with line breakpoints
// (FILE relative to the project, LINE from 1) put first with the registered line breakpoint type; once the session
// pauses it runs each registered action ACTION in the session, on the node of the top frame's variable VARIABLE when
// one is named, waits for the work it starts, and prints the session tab's selected content (its text's first lines).
package host.verbs

import com.intellij.execution.RunManager
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebugSessionListener
import com.intellij.xdebugger.XDebuggerAssertions
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerManagerListener
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.breakpoints.XBreakpointProperties
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.intellij.xdebugger.breakpoints.XLineBreakpointType
import com.intellij.xdebugger.frame.XNamedValue
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.ui.tree.nodes.XValueNodeImpl
import host.Verb
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import java.awt.Component
import java.awt.Container
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.swing.text.JTextComponent

class DebugVerb : Verb {
  override fun run(project: Project, args: List<String>): Int {
    val settings = args.firstOrNull()?.let { RunManager.getInstance(project).findConfigurationByName(it) }
    if (settings == null) {
      System.err.println("usage: debug CONFIG [break=FILE:LINE]... [ACTION[=VARIABLE]]...; no run configuration ${args.firstOrNull()}")
      return 2
    }
    val breakpoints = XDebuggerManager.getInstance(project).breakpointManager
    for (location in args.drop(1).filter { it.startsWith("break=") }.map { it.removePrefix("break=") }) {
      val file = LocalFileSystem.getInstance().findFileByPath("${project.basePath}/${location.substringBeforeLast(':')}") ?: error("no file $location")
      val line = location.substringAfterLast(':').toInt() - 1
      @Suppress("UNCHECKED_CAST")
      val type = XBreakpointType.EXTENSION_POINT_NAME.extensionList.filterIsInstance<XLineBreakpointType<XBreakpointProperties<*>>>()
        .first { it.canPutAt(file, line, project) }
      breakpoints.addLineBreakpoint(type, file.url, line, type.createBreakpointProperties(file, line))
    }
    val paused = CountDownLatch(1)
    // The connection is never disconnected, so the listener stays subscribed for the rest of the
    // process.
    project.messageBus.connect().subscribe(XDebuggerManager.TOPIC, object : XDebuggerManagerListener {
      override fun processStarted(debugProcess: XDebugProcess) {
        debugProcess.session.addSessionListener(object : XDebugSessionListener {
          override fun sessionPaused() = paused.countDown()
          override fun sessionStopped() = paused.countDown()
        })
      }
    })
    val executor = DefaultDebugExecutor.getDebugExecutorInstance()
    val configuration = settings.configuration
    val runner = ProgramRunner.getRunner(executor.id, configuration) ?: error("no runner debugs ${settings.name}")
    runner.execute(ExecutionEnvironment(executor, runner, configuration, project))
    check(paused.await(60, TimeUnit.SECONDS)) { "the debug session did not pause" }
    val session = XDebuggerManager.getInstance(project).currentSession as XDebugSessionImpl
    if (session.isStopped) {
      println("the debug session ended")
      return 1
    }
    println("paused at ${session.currentPosition}")
    var code = 0
    for (step in args.drop(1).filter { !it.startsWith("break=") }) {
      code = maxOf(code, perform(project, session, step.substringBefore('='), step.substringAfter('=', "").ifEmpty { null }))
    }
    session.stop()
    return code
  }

  private fun perform(project: Project, session: XDebugSessionImpl, id: String, variable: String?): Int {
    val action = ActionManager.getInstance().getAction(id) ?: return 1.also { println("no action $id") }
    val node = variable?.let { name ->
      val value = XDebuggerAssertions.collectChildren(session.currentStackFrame!!).firstOrNull { (it as? XNamedValue)?.name == name }
        ?: return 1.also { println("no variable $name") }
      XValueNodeImpl(name, value)
    }
    // Unlike the data context of the host's debugger tool window, this one answers only the
    // project, the session and the value node; every other key gives null, so an action that needs
    // more is disabled or fails here.
    val context = DataContext { dataId ->
      when {
        AnActionEvent.PROJECT_KEY.`is`(dataId) -> project
        XDebugSession.DATA_KEY.`is`(dataId) -> session
        XValueNodeImpl.DATA_KEY.`is`(dataId) -> node
        else -> null
      }
    }
    val event = AnActionEvent(context, action.templatePresentation.clone(), "host")
    action.update(event)
    if (!event.presentation.isEnabled) return 1.also { println("action $id is disabled") }
    action.actionPerformed(event)
    // the work the action started in the session's scope, and what that work started
    runBlocking {
      while (true) {
        val work = session.coroutineScope.coroutineContext[Job]!!.children.filter { it.isActive }.toList()
        if (work.isEmpty()) break
        work.joinAll()
      }
    }
    ApplicationManager.getApplication().invokeAndWait { }
    val selected = session.ui.contentManager.selectedContent
    println("action $id${variable?.let { " on $it" } ?: ""} performed: ${event.presentation.text}")
    println("  selected tab: ${selected?.displayName}")
    selected?.component?.let(::textOf)?.lines()?.take(4)?.forEach { println("  | $it") }
    return 0
  }

  private fun textOf(component: Component): String? = when (component) {
    is JTextComponent -> component.text
    is Container -> component.components.firstNotNullOfOrNull(::textOf)
    else -> null
  }
}
