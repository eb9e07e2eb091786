package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.diagnostic.Logger;

/**
 * The log of the C/C++ debugger.
 */
public final class CidrDebuggerLog {
  public static final Logger LOG = Logger.getInstance("#com.jetbrains.cidr.execution.debugger");

  private CidrDebuggerLog() {
  }
}
