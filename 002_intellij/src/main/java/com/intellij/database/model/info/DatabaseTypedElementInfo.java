package com.intellij.database.model.info;

/**
 * An element with an SQL type: a column or a routine parameter.
 */
public interface DatabaseTypedElementInfo extends DatabaseNamedElementInfo {
  String getSqlType();

  /** One of java.sql.Types. */
  int getJdbcType();

  boolean isNullable();

  int getLength();

  int getPrecision();

  int getScale();

  String getDefault();
}
