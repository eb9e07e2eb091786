// Stand-in for the host platform's XDebugSessionListener: told of a session's pauses, resumes and stop.
package com.intellij.xdebugger;

public interface XDebugSessionListener {
  default void sessionPaused() {
  }

  default void beforeSessionResume() {
  }

  default void sessionResumed() {
  }

  default void sessionStopped() {
  }
}
