/*
 * Each time a debug process starts, adds a session listener that logs a stack trace at debug level
 * before every resume. The listener is tied to the fixture's disposable, so it is removed together
 * with the fixture. The fixture is reached through the ProjectOpenListener that created this
 * object.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XDebuggerManagerListener;

import org.jetbrains.annotations.NotNull;

class ProcessStartedListener implements XDebuggerManagerListener {
  final ProjectOpenListener listener;

  ProcessStartedListener(final ProjectOpenListener listener) {this.listener = listener;}

  @Override
  public void processStarted(@NotNull XDebugProcess debugProcess) {
    // Logs a stack trace each time the session is about to resume
    debugProcess.getSession().addSessionListener(new XDebugSessionListener() {
      @Override
      public void beforeSessionResume() {
        // The exception is built only to carry the current stack trace into the log; it is never
        // thrown.
        CidrDebuggerLog.LOG.debug(new Exception("Debug session resume"));
      }
    }, listener.fixture.myDisposable);
  }
}
