package com.intellij.database.model;

import java.sql.DatabaseMetaData;

/**
 * Whether a routine gives a result. The ids are the PROCEDURE_TYPE values of JDBC's procedures.
 */
public enum ProcedureType {
  UNKNOWN(DatabaseMetaData.procedureResultUnknown),
  NO_RESULT(DatabaseMetaData.procedureNoResult),
  HAS_RESULT(DatabaseMetaData.procedureReturnsResult);

  private final int myId;

  ProcedureType(int id) {
    myId = id;
  }

  public int getID() {
    return myId;
  }

  public boolean hasResult() {
    return this == HAS_RESULT;
  }

  /** The type of the id; an unknown id is UNKNOWN. */
  public static ProcedureType findByID(int id) {
    for (ProcedureType type : values()) {
      if (type.myId == id) return type;
    }
    return UNKNOWN;
  }
}
