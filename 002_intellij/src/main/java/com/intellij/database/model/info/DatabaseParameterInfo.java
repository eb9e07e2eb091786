package com.intellij.database.model.info;

import com.intellij.database.model.ProcedureParameterType;
import com.intellij.openapi.util.Condition;

/**
 * A parameter of a routine.
 */
public interface DatabaseParameterInfo extends DatabaseTypedElementInfo {
  /** Parameters that pass a value in: IN and INOUT. */
  Condition<DatabaseParameterInfo> INPUT_CONDITION = new Condition<DatabaseParameterInfo>() {
    @Override
    public boolean value(DatabaseParameterInfo info) {
      ProcedureParameterType type = info.getParameterType();
      return type == ProcedureParameterType.IN || type == ProcedureParameterType.INOUT;
    }
  };
  /** Parameters that pass a value out: OUT, INOUT, RETURN and RESULT. */
  Condition<DatabaseParameterInfo> OUTPUT_CONDITION = new Condition<DatabaseParameterInfo>() {
    @Override
    public boolean value(DatabaseParameterInfo info) {
      return !(info.getParameterType() == ProcedureParameterType.IN);
    }
  };

  DatabaseProcedureInfo getProcedure();

  ProcedureParameterType getParameterType();
}
