package com.jetbrains.cidr.execution.debugger;

import com.intellij.openapi.application.ApplicationManager;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The C/C++ debugger's settings of this run (an application service): whether frames show the registers, whether
 * values are filtered, which process of a fork is followed and whether the other is let go, and the functions
 * stepping into skips when step filters are on (registry key cidr.debugger.stepFilters).
 */
public class CidrDebuggerSettings {
  private volatile boolean myShowRegisters;
  private volatile boolean myValuesFilterEnabled = true;
  private volatile boolean myFollowChildOnFork;
  private volatile boolean myDetachOnFork = true;
  private volatile List<String> myStepFilters = List.of("^std::");

  public static @NotNull CidrDebuggerSettings getInstance() {
    return ApplicationManager.getApplication().getService(CidrDebuggerSettings.class);
  }

  public boolean isShowRegisters() { return myShowRegisters; }
  public void setShowRegisters(boolean value) { myShowRegisters = value; }
  public boolean isValuesFilterEnabled() { return myValuesFilterEnabled; }
  public void setValuesFilterEnabled(boolean value) { myValuesFilterEnabled = value; }
  public boolean isFollowChildOnFork() { return myFollowChildOnFork; }
  public void setFollowChildOnFork(boolean value) { myFollowChildOnFork = value; }
  public boolean isDetachOnFork() { return myDetachOnFork; }
  public void setDetachOnFork(boolean value) { myDetachOnFork = value; }
  /** Regular expressions of the names of the functions skipped. */
  public @NotNull List<String> getStepFilters() { return myStepFilters; }
  public void setStepFilters(@NotNull List<String> patterns) { myStepFilters = List.copyOf(patterns); }
}
