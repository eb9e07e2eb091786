package com.intellij.database.model;

import java.sql.DatabaseMetaData;

/**
 * The direction of a routine parameter; RETURN is a function's value, RESULT the rows or object it gives. The ids are
 * the COLUMN_TYPE values of JDBC's procedure columns.
 */
public enum ProcedureParameterType {
  IN(DatabaseMetaData.procedureColumnIn),
  INOUT(DatabaseMetaData.procedureColumnInOut),
  OUT(DatabaseMetaData.procedureColumnOut),
  RETURN(DatabaseMetaData.procedureColumnReturn),
  RESULT(DatabaseMetaData.procedureColumnResult);

  private final int myId;

  ProcedureParameterType(int id) {
    myId = id;
  }

  public int getID() {
    return myId;
  }

  public boolean isReturnOrResult() {
    return this == RETURN || this == RESULT;
  }

  /** The type of the id; an unknown id is taken as IN. */
  public static ProcedureParameterType findByID(int id) {
    for (ProcedureParameterType type : values()) {
      if (type.myId == id) return type;
    }
    return IN;
  }
}
