/*
 * After the fixture's project opens, subscribes a ProcessStartedListener to the debugger manager
 * topic. The bus connection belongs to the fixture's disposable, so the subscription ends when the
 * fixture is disposed.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.xdebugger.XDebuggerManager;
import com.jetbrains.cidr.CidrProjectDependentFixtureBase;

class ProjectOpenListener implements CidrProjectDependentFixtureBase {
  final CidrDebuggingFixture fixture;

  ProjectOpenListener(final CidrDebuggingFixture fixture) {this.fixture = fixture;}

  @Override
  public void afterProjectOpened() throws Exception {
    // The project is taken from the execution fixture's project fixture, so it is only available
    // once the project has opened.
    final Project project = fixture.myExecutionFixture.getProjectFixture().getProject();
    MessageBusConnection connect = project.getMessageBus().connect(fixture.myDisposable);
    connect.subscribe(XDebuggerManager.TOPIC, new ProcessStartedListener(this));
  }
}
