package com.intellij.database.model;

/**
 * Whether a routine gives a result.
 */
public enum ProcedureType {
  UNKNOWN, NO_RESULT, HAS_RESULT;

  public boolean hasResult() {
    return this == HAS_RESULT;
  }
}
