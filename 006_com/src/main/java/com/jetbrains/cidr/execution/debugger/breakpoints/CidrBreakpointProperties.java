/*
 * Holds the settings that the run configuration filter and the hit count read, as plain mutable
 * fields behind getters and setters, plus one decision method. suspendsOnHit combines the enabled
 * flag with the mode's test. A disabled hit count therefore lets every hit through, whatever mode
 * and value are stored.
 */
package com.jetbrains.cidr.execution.debugger.breakpoints;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings the C/C++ breakpoints share: the run configuration filter and the hit count (the hits counted are those
 * whose condition held).
 */
public abstract class CidrBreakpointProperties<T> extends XBreakpointProperties<T> implements CidrBreakpointRunConfigFilter {
  private boolean myRunConfigFilterEnabled;
  private String myRunConfigPattern;
  private boolean myHitCountEnabled;
  /**
   * Defaults to EqualTo so getHitCountMode never returns null for a new instance; with the value
   * still 0, only hit number 0 would satisfy it once enabled.
   */
  private CidrBreakpointHitCountMode myHitCountMode = CidrBreakpointHitCountMode.EqualTo;
  private int myHitCountValue;

  @Override public boolean isRunConfigFilterEnabled() { return myRunConfigFilterEnabled; }
  @Override public void setRunConfigFilterEnabled(boolean enabled) { myRunConfigFilterEnabled = enabled; }
  @Override public @Nullable String getRunConfigPattern() { return myRunConfigPattern; }
  @Override public void setRunConfigPattern(@Nullable String pattern) { myRunConfigPattern = pattern; }
  public boolean isHitCountEnabled() { return myHitCountEnabled; }
  public void setHitCountEnabled(boolean enabled) { myHitCountEnabled = enabled; }
  public @NotNull CidrBreakpointHitCountMode getHitCountMode() { return myHitCountMode; }
  public void setHitCountMode(@NotNull CidrBreakpointHitCountMode mode) { myHitCountMode = mode; }
  public int getHitCountValue() { return myHitCountValue; }
  public void setHitCountValue(int value) { myHitCountValue = value; }

  /** Whether the hit of this number suspends. */
  public boolean suspendsOnHit(int hits) {
    // Example: enabled, MultipleOf, value 3: hit 6 gives 6 % 3 == 0 and suspends, hit 7 does not;
    // when disabled, true is returned before the mode is consulted.
    return !myHitCountEnabled || myHitCountMode.suspends(hits, myHitCountValue);
  }
}
