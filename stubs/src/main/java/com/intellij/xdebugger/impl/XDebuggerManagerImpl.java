// Stand-in for the host platform's XDebuggerManagerImpl: starts a session with the debug process its starter makes,
// shows the session's tab in the Debug tool window and tells the XDebuggerManager.TOPIC listeners; keeps the project's
// breakpoints.
package com.intellij.xdebugger.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class XDebuggerManagerImpl extends XDebuggerManager {
  private final Project myProject;
  private final List<XDebugSessionImpl> mySessions = new ArrayList<>();
  private XDebugSessionImpl myCurrentSession;
  private final XBreakpointManagerImpl myBreakpointManager = new XBreakpointManagerImpl();

  public XDebuggerManagerImpl(@NotNull Project project) {
    myProject = project;
  }

  @Override
  public @NotNull XDebugSession startSession(@NotNull ExecutionEnvironment environment, @NotNull XDebugProcessStarter processStarter)
    throws ExecutionException {
    XDebugSessionImpl session = new XDebugSessionImpl(environment, this);
    XDebugProcess process = processStarter.start(session);
    session.init(process);
    synchronized (this) {
      mySessions.add(session);
      myCurrentSession = session;
    }
    RunContentManager.getInstance(myProject).showRunContent(DefaultDebugExecutor.getDebugExecutorInstance(), session.getRunContentDescriptor());
    myProject.getMessageBus().syncPublisher(TOPIC).processStarted(process);
    return session;
  }

  void sessionStopped(@NotNull XDebugSessionImpl session) {
    synchronized (this) {
      mySessions.remove(session);
      if (myCurrentSession == session) myCurrentSession = mySessions.isEmpty() ? null : mySessions.get(mySessions.size() - 1);
    }
    myProject.getMessageBus().syncPublisher(TOPIC).processStopped(session.getDebugProcess());
  }

  @Override
  public synchronized XDebugSession @NotNull [] getDebugSessions() {
    return mySessions.toArray(new XDebugSession[0]);
  }

  @Override
  public @NotNull XBreakpointManager getBreakpointManager() {
    return myBreakpointManager;
  }

  @Override
  public synchronized @Nullable XDebugSession getCurrentSession() {
    return myCurrentSession;
  }
}
