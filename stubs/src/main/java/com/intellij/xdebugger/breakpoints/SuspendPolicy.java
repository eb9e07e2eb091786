// Stand-in for the host platform's SuspendPolicy: what a breakpoint that is hit suspends (nothing: it only logs).
package com.intellij.xdebugger.breakpoints;

public enum SuspendPolicy {
  ALL, THREAD, NONE
}
