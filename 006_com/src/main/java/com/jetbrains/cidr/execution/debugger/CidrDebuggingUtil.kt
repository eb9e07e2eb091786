package com.jetbrains.cidr.execution.debugger

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.breakpoints.XBreakpointType
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.jetbrains.cidr.execution.debugger.breakpoints.CidrLineBreakpointType
import org.junit.Assert
import java.util.concurrent.BlockingQueue

/** Puts a C/C++ line breakpoint on the line (from 0) of the file, or removes the one there (null). */
fun toggleBreakpoint(project: Project, file: VirtualFile, line: Int): XLineBreakpoint<*>? {
  val type = XBreakpointType.find(CidrLineBreakpointType::class.java)
  val manager = XDebuggerManager.getInstance(project).breakpointManager
  val existing = manager.findBreakpointAtLine(type, file, line)
  if (existing != null) {
    manager.removeBreakpoint(existing)
    return null
  }
  return manager.addLineBreakpoint(type, file.url, line, type.createBreakpointProperties(file, line))
}

/** Resumes the session and waits until it is told so. */
fun resumeAndWaitForRun(session: XDebugSession, state: BlockingQueue<CidrDebuggingFixture.DebuggerState>) {
  session.resume()
  CidrDebuggingFixture.waitForEvent(state, CidrDebuggingFixture.DebuggerState.RESUMED)
}

/** Waits (a few milliseconds at a time) until the condition holds; fails after the timeout. */
fun waitForConditionOrFail(timeout: Long, condition: () -> Boolean) {
  val deadline = System.currentTimeMillis() + timeout
  while (!condition()) {
    if (System.currentTimeMillis() > deadline) Assert.fail("Condition not met in $timeout ms")
    Thread.sleep(20)
  }
}

/** Waits until the producer gives a value. */
fun <T> waitForNotNull(producer: () -> T?): T {
  var value: T? = null
  waitForConditionOrFail(CidrDebuggingFixture.TIMEOUT.toLong()) { producer().also { value = it } != null }
  return value!!
}

/** Waits until the debugged program runs. */
fun waitForSessionToRun(process: CidrDebugProcess) = waitForConditionOrFail(CidrDebuggingFixture.TIMEOUT.toLong()) { process.isTargetRunning }

/** The function of the frame the session shows. */
fun getTopFrameFunctionName(session: XDebugSession): String = (session.currentStackFrame as CidrStackFrame).frame.function
