package com.intellij.sql.psi;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;

/**
 * The type of an SQL value or expression: a primitive type, or the row type of a table or query.
 * The primitive types are kept as shared constants and compared by identity.
 */
public abstract class SqlType {
  public static final SqlPrimitiveType UNKNOWN = new SqlPrimitiveType("UNKNOWN", Types.OTHER);
  public static final SqlPrimitiveType STRING = new SqlPrimitiveType("STRING", Types.VARCHAR);
  public static final SqlPrimitiveType INTEGER = new SqlPrimitiveType("INTEGER", Types.INTEGER);
  public static final SqlPrimitiveType REAL = new SqlPrimitiveType("REAL", Types.DOUBLE);
  public static final SqlPrimitiveType DATE = new SqlPrimitiveType("DATE", Types.DATE);
  public static final SqlPrimitiveType TIME = new SqlPrimitiveType("TIME", Types.TIME);
  public static final SqlPrimitiveType TIMESTAMP = new SqlPrimitiveType("TIMESTAMP", Types.TIMESTAMP);
  /** Any of DATE, TIME and TIMESTAMP: the type of values that take any of them. */
  public static final SqlPrimitiveType DATE_TIME = new SqlPrimitiveType("DATE_TIME", Types.TIMESTAMP);
  /** The type of a name that refers to an object rather than to a value. */
  public static final SqlPrimitiveType REFERENCE = new SqlPrimitiveType("REFERENCE", Types.REF);
  public static final SqlPrimitiveType COLLECTION = new SqlPrimitiveType("COLLECTION", Types.ARRAY);

  @NotNull
  public abstract String getDisplayName();

  /** The primitive type of values of the JDBC type (java.sql.Types), UNKNOWN when there is none. */
  @NotNull
  public static SqlType findByJdbcType(int jdbcType) {
    switch (jdbcType) {
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
      case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
        return STRING;
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
        return INTEGER;
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
        return REAL;
      case Types.DATE:
        return DATE;
      case Types.TIME: case Types.TIME_WITH_TIMEZONE:
        return TIME;
      case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
        return TIMESTAMP;
      case Types.ARRAY:
        return COLLECTION;
      case Types.REF:
        return REFERENCE;
      default:
        return UNKNOWN;
    }
  }

  @Override
  public String toString() {
    return getDisplayName();
  }
}
