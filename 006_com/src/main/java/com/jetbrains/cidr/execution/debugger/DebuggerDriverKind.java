package com.jetbrains.cidr.execution.debugger;

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriver;
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriver;
import org.jetbrains.annotations.NotNull;
import org.junit.Assert;

/**
 * The debuggers the test cases run with, and the class of each one's driver.
 */
public enum DebuggerDriverKind {
  GDB("GDB", GDBDriver.class), LLDB("LLDB", LLDBDriver.class);

  private final String myName;
  private final Class<? extends DebuggerDriver> myDriverClass;

  DebuggerDriverKind(@NotNull String name, @NotNull Class<? extends DebuggerDriver> driverClass) {
    myName = name;
    myDriverClass = driverClass;
  }

  public @NotNull String getName() {
    return myName;
  }

  /** Fails unless the driver is this debugger's. */
  public void checkDriverClass(DebuggerDriver driver) {
    Assert.assertTrue("expected a driver of " + myName + ", got " + driver, myDriverClass.isInstance(driver));
  }
}
