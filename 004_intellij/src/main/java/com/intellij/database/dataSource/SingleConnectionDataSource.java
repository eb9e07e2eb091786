/*
 * Lets code written for javax.sql.DataSource run on a connection that is already open:
 * getConnection wraps that single connection in a dynamic proxy, the two-argument form ignores its
 * credentials, and unwrap reaches the connection beneath. Settings for the log writer and login
 * timeout are accepted and dropped.
 */
package com.intellij.database.dataSource;

import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * A JDBC data source over one connection that its owner opened and will close: every getConnection gives that
 * connection, and closing what it gives leaves the connection open.
 */
public final class SingleConnectionDataSource implements javax.sql.DataSource {
  @NotNull private final Connection myConnection;

  public SingleConnectionDataSource(@NotNull Connection connection) {
    myConnection = connection;
  }

  @Override
  public Connection getConnection() {
    // Each call builds a new proxy, but every proxy forwards to the same connection, so whatever
    // they run shares one session.
    return (Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[]{Connection.class}, (proxy, method, args) -> {
      if (method.getName().equals("close") && method.getParameterCount() == 0) return null;
      // Reports the state of the real connection, so a proxy whose close was called still reads as
      // open while the owner keeps the connection open.
      if (method.getName().equals("isClosed") && method.getParameterCount() == 0) return myConnection.isClosed();
      try {
        return method.invoke(myConnection, args);
      }
      catch (java.lang.reflect.InvocationTargetException e) {
        // Rethrows what the connection itself threw, such as an SQLException, rather than the
        // reflection wrapper, so callers see the same exceptions as on a plain connection.
        throw e.getCause();
      }
    });
  }

  @Override
  public Connection getConnection(String username, String password) {
    return getConnection();
  }

  @Override
  public PrintWriter getLogWriter() {
    return null;
  }

  @Override
  public void setLogWriter(PrintWriter out) {
  }

  @Override
  public void setLoginTimeout(int seconds) {
  }

  @Override
  public int getLoginTimeout() {
    return 0;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Returns the real connection, not a proxy, so code that unwraps gets past the close guard.
    if (iface.isInstance(myConnection)) return iface.cast(myConnection);
    throw new SQLException("Not a wrapper of " + iface.getName());
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) {
    return iface.isInstance(myConnection);
  }
}
