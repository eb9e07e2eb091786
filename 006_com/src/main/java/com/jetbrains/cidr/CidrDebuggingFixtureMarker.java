package com.jetbrains.cidr;

/**
 * A debugging fixture of a test: set up and torn down with it, and able to wait until the debugger's events and the
 * user interface's events so far are handled.
 */
public interface CidrDebuggingFixtureMarker {
  void setUp();

  void tearDown();

  void waitForDebuggerAndSwingEvents();
}
