// Replacement for the database-access library org.jetbrains.dba, which can't be had: a query about to run on a
// connection, with its values.
package org.jetbrains.dba.access;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.sql.SQLQuery;

public final class DBQueryRunner<S> {
  private final Connection myConnection;
  private final SQLQuery<S> myQuery;
  private Object[] myParams = new Object[0];

  DBQueryRunner(@NotNull Connection connection, @NotNull SQLQuery<S> query) {
    myConnection = connection;
    myQuery = query;
  }

  @NotNull
  public DBQueryRunner<S> withParams(Object... params) {
    myParams = params;
    return this;
  }

  /** Runs the query and gives what its collector makes of the rows; a database error fails as DBException. */
  public S run() {
    Object[] values = myQuery.arrangeParams(myParams);
    try (PreparedStatement statement = myConnection.prepareStatement(myQuery.jdbcText)) {
      for (int i = 0; i < values.length; i++) {
        Object v = values[i];
        if (v instanceof Date && !(v instanceof Timestamp)) v = new Timestamp(((Date)v).getTime());
        statement.setObject(i + 1, v);
      }
      try (ResultSet rs = statement.executeQuery()) {
        return myQuery.collector.collectRows(rs);
      }
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage() + "\nin the query:\n" + myQuery.sourceText, e);
    }
  }
}
