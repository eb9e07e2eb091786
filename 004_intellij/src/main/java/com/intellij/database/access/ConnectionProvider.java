/*
 * Shares one JDBC connection among nested users by counting them. The first acquire opens the
 * connection through acquireImpl, and every release closes the current result set and its
 * statement. The release that brings the count to zero closes the connection, so calls must come
 * in pairs. runWithProvider builds a provider for a database element and wraps a consumer in one
 * such pair.
 */
package com.intellij.database.access;

import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.util.ThrowableConsumer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.jetbrains.annotations.NotNull;

public abstract class ConnectionProvider {
  private int myUseCounter;
  protected Connection myConnection;
  protected ResultSet myResultSet;
  protected Exception myLastException;

  public abstract Connection acquireImpl() ;

  public Connection getConnection() {
    return myConnection;
  }

  public int getUseCounter() {
    return myUseCounter;
  }

  /**
   * Returns the exception stored by a failed acquireImpl and clears it, so a second call returns
   * null.
   */
  public Exception getLastException() {
    Exception e = myLastException;
    myLastException = null;
    return e;
  }

  /**
   * The count rises even when acquireImpl returns null, so a failed acquire still needs a matching
   * release.
   */
  public boolean acquire() {
    if (myUseCounter++ == 0) {
      myConnection = acquireImpl();
    }
    return myConnection != null;
  }

  public void release() {
    releaseResultSet();
    if (--myUseCounter == 0) {
      forceRelease();
    }
  }

  public void forceRelease() {
    JdbcUtil.closeConnectionSafe(myConnection);
    myConnection = null;
  }

  private void releaseResultSet() {
    Statement st = null;
    try {
      // The statement is fetched before the result set is closed, since a closed result set throws
      // when asked for it.
      if (myResultSet != null) st = myResultSet.getStatement();
    }
    catch (Exception ignored) {
    }
    JdbcUtil.closeResultSetSafe(myResultSet);
    myResultSet = null;
    JdbcUtil.closeStatementSafe(st);
  }

  public ResultSet executeQuery(String q, Object... args) throws Exception {
    assert myConnection != null;
    // Closes the previous result set and its statement first. The query text is built with
    // String.format, so a literal percent sign must be written as %%.
    releaseResultSet();
    Statement st = myConnection.createStatement();
    try {
      myResultSet = st.executeQuery(String.format(q, args));
    }
    catch (Exception e) {
      JdbcUtil.closeStatementSafe(st);
      throw e;
    }
    return myResultSet;
  }

  public static ConnectionProvider forElement(final DbElement element) {
    return new ConnectionProvider() {
      @Override
      public Connection acquireImpl() {
        try {
          return DbImplUtil.getConnection(element);
        }
        catch (ProcessCanceledException e) {
          throw e;
        }
        catch (Exception e) {
          myLastException = e;
        }
        return null;
      }
    };
  }

  public static void runWithProvider(@NotNull DbElement element, @NotNull ThrowableConsumer<ConnectionProvider, Exception> runnable) throws Exception {
    ConnectionProvider cp = forElement(element);
    try {
      if (!cp.acquire()) {
        Exception lastException = cp.getLastException();
        // If acquisition fails without a stored exception, the consumer still runs and sees a null
        // connection.
        if (lastException != null) throw lastException;
      }
      runnable.consume(cp);
    }
    finally {
      cp.release();
      assert cp.getUseCounter() == 0;
      assert cp.getConnection() == null;
    }
  }
}
