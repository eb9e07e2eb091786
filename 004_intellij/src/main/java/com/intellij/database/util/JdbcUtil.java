package com.intellij.database.util;

import com.intellij.openapi.diagnostic.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.LinkedHashMap;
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

  /** Makes the catalog current when one is given; a driver that refuses keeps its own. */
  public static void setCatalogSafe(@NotNull Connection connection, @Nullable String catalog) {
    if (catalog == null || catalog.isEmpty()) return;
    try {
      if (!catalog.equals(connection.getCatalog())) connection.setCatalog(catalog);
    }
    catch (Exception e) {
      LOG.debug(e);
    }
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
