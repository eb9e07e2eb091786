/*
 * Routine parameter built from given parts rather than read from a defining element. The routine,
 * the parameter kind and the name are held as passed in. Every type detail (SQL type, JDBC type,
 * nullability, length, precision, scale, default) is read from the typed element on each call.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.info.DatabaseParameterInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseTypedElementInfo;

/**
 * A parameter of a routine that no element defines, such as the value a function returns: its
 * kind, name and the type of another element.
 */
public class SimpleParameter implements DatabaseParameterInfo {
  private final DatabaseProcedureInfo myProcedure;
  private final ProcedureParameterType myParameterType;
  private final String myName;
  private final DatabaseTypedElementInfo myType;

  public SimpleParameter(DatabaseProcedureInfo procedure, ProcedureParameterType parameterType, String name, DatabaseTypedElementInfo type) {
    myProcedure = procedure;
    myParameterType = parameterType;
    myName = name;
    // The typed element must be non-null for the type getters below, since each of them calls into
    // it.
    myType = type;
  }

  @Override
  public DatabaseProcedureInfo getProcedure() {
    return myProcedure;
  }

  @Override
  public ProcedureParameterType getParameterType() {
    return myParameterType;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getSqlType() {
    // Each type getter delegates on every call rather than caching, so the results follow whatever
    // the typed element reports at that moment.
    return myType.getSqlType();
  }

  @Override
  public int getJdbcType() {
    return myType.getJdbcType();
  }

  @Override
  public boolean isNullable() {
    return myType.isNullable();
  }

  @Override
  public int getLength() {
    return myType.getLength();
  }

  @Override
  public int getPrecision() {
    return myType.getPrecision();
  }

  @Override
  public int getScale() {
    return myType.getScale();
  }

  @Override
  public String getDefault() {
    return myType.getDefault();
  }
}
