package com.intellij.database.model;

/**
 * The direction of a routine parameter; RETURN is a function's value, RESULT the rows or object it gives.
 */
public enum ProcedureParameterType {
  IN, INOUT, OUT, RETURN, RESULT
}
