package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.util.Key;

/**
 * Test-mode flags of the C/C++ debugger (TestModeFlags).
 */
public final class CidrDebuggerTestFlags {
  /** The debugger's views are updated in tests too. */
  public static final Key<Boolean> BYPASS_VIEWS_UPDATES_DISABLED_IN_TESTS = Key.create("cidr.debugger.bypassViewsUpdatesDisabledInTests");

  private CidrDebuggerTestFlags() {
  }
}
