package com.intellij.dbm.common;

/**
 * Whether a routine is a procedure or a function; NONE while unknown.
 */
public enum RoutineKind {
  NONE, PROC, FUNC;

  /**
   * 'P' is a procedure, 'F' a function (any case); any other char gives NONE.
   */
  public static RoutineKind byChar(char c) {
    switch (Character.toUpperCase(c)) {
      case 'P': return PROC;
      case 'F': return FUNC;
      default: return NONE;
    }
  }
}
