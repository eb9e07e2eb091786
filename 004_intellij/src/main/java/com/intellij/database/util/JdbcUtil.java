package com.intellij.database.util;

import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.openapi.diagnostic.Logger;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of JDBC: closing and setting things without failing.
 */
public class JdbcUtil {
  private static final Logger LOG = Logger.getInstance(JdbcUtil.class);

  private JdbcUtil() {
  }

  public static void closeConnectionSafe(@Nullable Connection connection) {
    try {
      if (connection != null) connection.close();
    }
    catch (Exception e) {
      LOG.debug(e);
    }
  }

  public static void closeStatementSafe(@Nullable Statement statement) {
    try {
      if (statement != null) statement.close();
    }
    catch (Exception e) {
      LOG.debug(e);
    }
  }

  public static void closeResultSetSafe(@Nullable ResultSet resultSet) {
    try {
      if (resultSet != null) resultSet.close();
    }
    catch (Exception e) {
      LOG.debug(e);
    }
  }

  /**
   * Makes the catalog current when one is given; a driver that refuses keeps its own. True when the catalog is the
   * current one after (or none was given).
   */
  public static boolean setCatalogSafe(@NotNull Connection connection, @Nullable String catalog) {
    if (catalog == null || catalog.isEmpty()) return true;
    try {
      if (!catalog.equals(connection.getCatalog())) connection.setCatalog(catalog);
      return true;
    }
    catch (Exception e) {
      LOG.debug(e);
      return false;
    }
  }

  /** The values of the column in every row, the result set closed after; a failure is told to the handler. */
  @NotNull
  public static List<String> resultSetToListSafe(@Nullable ResultSet resultSet, @NotNull String column, @Nullable ErrorHandler errorHandler) {
    List<String> result = new ArrayList<>();
    if (resultSet == null) return result;
    try {
      while (resultSet.next()) result.add(resultSet.getString(column));
    }
    catch (Exception e) {
      if (errorHandler != null) errorHandler.addError(column, e);
    }
    finally {
      closeResultSetSafe(resultSet);
    }
    return result;
  }

  /** The rule of a foreign key as JDBC's UPDATE_RULE and DELETE_RULE give it (importedKeyCascade, ...). */
  @NotNull
  public static DatabaseForeignKeyInfo.RuleAction getRuleAction(short rule) {
    switch (rule) {
      case DatabaseMetaData.importedKeyCascade: return DatabaseForeignKeyInfo.RuleAction.CASCADE;
      case DatabaseMetaData.importedKeyRestrict: return DatabaseForeignKeyInfo.RuleAction.RESTRICT;
      case DatabaseMetaData.importedKeySetNull: return DatabaseForeignKeyInfo.RuleAction.SET_NULL;
      case DatabaseMetaData.importedKeySetDefault: return DatabaseForeignKeyInfo.RuleAction.SET_DEFAULT;
      default: return DatabaseForeignKeyInfo.RuleAction.NO_ACTION;
    }
  }

  /** The deferrability of a foreign key as JDBC's DEFERRABILITY gives it. */
  @NotNull
  public static DatabaseForeignKeyInfo.Deferrability getDeferrability(short deferrability) {
    switch (deferrability) {
      case DatabaseMetaData.importedKeyInitiallyDeferred: return DatabaseForeignKeyInfo.Deferrability.INITIALLY_DEFERRED;
      case DatabaseMetaData.importedKeyInitiallyImmediate: return DatabaseForeignKeyInfo.Deferrability.INITIALLY_IMMEDIATE;
      default: return DatabaseForeignKeyInfo.Deferrability.NOT_DEFERRABLE;
    }
  }

  /** The java.sql.Types constant of an SQL type name ("varchar(20)", "NUMBER", "timestamp with time zone"); OTHER when unknown. */
  public static int guessJdbcTypeByName(@Nullable String typeName) {
    if (typeName == null) return Types.OTHER;
    String name = typeName.toUpperCase(Locale.ENGLISH).trim();
    int paren = name.indexOf('(');
    if (paren >= 0) name = name.substring(0, paren).trim();
    Integer type = ourTypesByName.get(name);
    if (type == null) type = ourTypesByName.get(name.split("\\s+")[0]);
    return type == null ? Types.OTHER : type;
  }

  private static final Map<String, Integer> ourTypesByName = new LinkedHashMap<>();

  /** A java.sql.Types constant of numbers (integers, decimals, floating point). */
  public static boolean isNumberType(int jdbcType) {
    switch (jdbcType) {
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
        return true;
      default:
        return false;
    }
  }

  /** A java.sql.Types constant of character strings. */
  public static boolean isStringType(int jdbcType) {
    switch (jdbcType) {
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR:
      case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
        return true;
      default:
        return false;
    }
  }

  static {
    int[] types = {Types.CHAR, Types.CHAR, Types.VARCHAR, Types.NCHAR, Types.VARCHAR, Types.VARCHAR, Types.NVARCHAR, Types.NVARCHAR,
      Types.CLOB, Types.CLOB, Types.NCLOB, Types.CLOB, Types.CLOB, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.DATE, Types.DATE,
      Types.TIME, Types.TIMESTAMP, Types.TIMESTAMP, Types.BIT, Types.BOOLEAN, Types.BOOLEAN, Types.TINYINT, Types.SMALLINT, Types.INTEGER,
      Types.INTEGER, Types.INTEGER, Types.BIGINT, Types.DECIMAL, Types.NUMERIC, Types.NUMERIC, Types.REAL, Types.FLOAT, Types.DOUBLE,
      Types.BLOB, Types.BLOB, Types.BLOB, Types.BLOB, Types.BINARY, Types.VARBINARY, Types.VARBINARY};
    String[] names = {"CHAR", "CHARACTER", "CHARACTER VARYING", "NCHAR", "VARCHAR", "VARCHAR2", "NVARCHAR", "NVARCHAR2",
      "TEXT", "CLOB", "NCLOB", "LONGTEXT", "MEDIUMTEXT", "TINYTEXT", "ENUM", "SET", "DATE", "YEAR",
      "TIME", "TIMESTAMP", "DATETIME", "BIT", "BOOLEAN", "BOOL", "TINYINT", "SMALLINT", "MEDIUMINT",
      "INTEGER", "INT", "BIGINT", "DECIMAL", "NUMERIC", "NUMBER", "REAL", "FLOAT", "DOUBLE",
      "BLOB", "LONGBLOB", "MEDIUMBLOB", "TINYBLOB", "BINARY", "VARBINARY", "RAW"};
    for (int i = 0; i < names.length; i++) ourTypesByName.put(names[i], types[i]);
  }

  /** The current row as column label to value, in column order; a value that cannot be read is left out. */
  @NotNull
  public static Map<String, Object> resultSetRowToMapSafe(@NotNull ResultSet resultSet) {
    Map<String, Object> result = new LinkedHashMap<>();
    try {
      ResultSetMetaData metaData = resultSet.getMetaData();
      for (int i = 1, n = metaData.getColumnCount(); i <= n; i++) {
        try {
          result.put(metaData.getColumnLabel(i), resultSet.getObject(i));
        }
        catch (Exception e) {
          LOG.debug(e);
        }
      }
    }
    catch (Exception e) {
      LOG.debug(e);
    }
    return result;
  }
}
