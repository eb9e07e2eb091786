package com.jetbrains.cidr.execution.debugger.breakpoints;

/**
 * When a breakpoint with a hit count suspends: on the hit of that number, from it on, or on each multiple of it (never
 * for 0).
 */
public enum CidrBreakpointHitCountMode {
  EqualTo, GreaterThanOrEqualTo, MultipleOf;

  public boolean suspends(int hits, int value) {
    return switch (this) {
      case EqualTo -> hits == value;
      case GreaterThanOrEqualTo -> hits >= value;
      case MultipleOf -> value > 0 && hits % value == 0;
    };
  }
}
