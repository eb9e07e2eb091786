/*
 * Reads the rows of a JDBC result set in chunks. Each Clob and Blob becomes a LobInfo that holds
 * its full length and at most maxLobLength of content, and each SQLXML becomes its string. wrap
 * puts proxies around a connection, so the statements it returns, and the result sets those
 * return, are proxied in turn. A result set proxy also answers RemoteResultSet calls through a
 * RemoteResultSetImpl over the underlying result set.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.RemoteResultSet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The side of a result set that lives where the driver runs: it reads rows in chunks, large objects cut to the
 * LOB limit. The driver runs in the program's own process here, so wrap() gives a connection whose statements' result
 * sets are at once the result sets and their remote side.
 */
public class RemoteResultSetImpl implements RemoteResultSet {
  private final ResultSet myResultSet;

  public RemoteResultSetImpl(@NotNull ResultSet resultSet) {
    myResultSet = resultSet;
  }

  @Override
  public List<Object[]> getObjects(int count, String dialectClassName, int maxLobLength) throws RemoteException {
    List<Object[]> rows = new ArrayList<>();
    try {
      int columns = myResultSet.getMetaData().getColumnCount();
      // The size check comes before next(), so a full chunk stops on its last row and the next
      // call resumes after it.
      while (rows.size() < count && myResultSet.next()) {
        Object[] values = new Object[columns];
        for (int i = 0; i < columns; i++) values[i] = read(myResultSet.getObject(i + 1), maxLobLength);
        rows.add(values);
      }
    }
    catch (SQLException e) {
      throw new RemoteException(e.getMessage(), e);
    }
    return rows;
  }

  private static Object read(Object value, int maxLobLength) throws SQLException {
    if (value instanceof Clob clob) {
      long length = clob.length();
      // For example, a 5000-character Clob with maxLobLength 1024 becomes a ClobInfo of length
      // 5000 holding the first 1024 characters, which reports itself truncated.
      return new LobInfo.ClobInfo(length, clob.getSubString(1, (int)Math.min(length, maxLobLength)));
    }
    if (value instanceof Blob blob) {
      long length = blob.length();
      return new LobInfo.BlobInfo(length, blob.getBytes(1, (int)Math.min(length, maxLobLength)));
    }
    if (value instanceof SQLXML xml) return xml.getString();
    return value;
  }

  @Override
  public boolean next() throws RemoteException {
    try {
      return myResultSet.next();
    }
    catch (SQLException e) {
      throw new RemoteException(e.getMessage(), e);
    }
  }

  @Override
  public int scrollToPosition(int from, int count) throws RemoteException {
    int moved = 0;
    while (moved < count && next()) moved++;
    // The row reached is counted from from - 1: with from 1 and count 10 but only 4 rows left, the
    // loop stops after 4 moves and returns 4.
    return from - 1 + moved;
  }

  /** The connection whose statements give result sets that are their own remote side. */
  @NotNull
  public static Connection wrap(@NotNull Connection connection) {
    return wrap(connection, Connection.class);
  }

  private static <T> T wrap(Object target, Class<T> type) {
    RemoteResultSetImpl remote = target instanceof ResultSet ? new RemoteResultSetImpl((ResultSet)target) : null;
    Class<?>[] interfaces = remote == null ? new Class<?>[]{type} : new Class<?>[]{type, RemoteResultSet.class};
    InvocationHandler handler = (proxy, method, args) -> {
      try {
        // Proxy passes the Method of the first listed interface that declares it, and ResultSet is
        // listed first. So next(), which both interfaces declare, goes straight to the target.
        if (remote != null && method.getDeclaringClass() == RemoteResultSet.class) return method.invoke(remote, args);
        Object result = method.invoke(target, args);
        Class<?> returned = method.getReturnType();
        // Only Statement types and exactly ResultSet are wrapped, under the declared type, so
        // executeQuery's result gains the remote side; all other values pass through.
        if (result != null && (Statement.class.isAssignableFrom(returned) || returned == ResultSet.class)) return wrap(result, returned);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getCause();
      }
    };
    return type.cast(Proxy.newProxyInstance(RemoteResultSetImpl.class.getClassLoader(), interfaces, handler));
  }
}
