package com.intellij.database.model.info;

import com.intellij.database.model.ProcedureParameterType;

/**
 * A parameter of a routine.
 */
public interface DatabaseParameterInfo extends DatabaseTypedElementInfo {
  DatabaseProcedureInfo getProcedure();

  ProcedureParameterType getParameterType();
}
