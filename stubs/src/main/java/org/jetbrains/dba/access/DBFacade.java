// Replacement for the database-access library org.jetbrains.dba, which can't be had: runs sessions and transactions
// on connections taken from a data source, at most a given number at once.
package org.jetbrains.dba.access;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.Semaphore;

import javax.sql.DataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.Rdbms;
import org.jetbrains.dba.sql.SQLQuery;

public final class DBFacade {
  @NotNull private final Rdbms myRdbms;
  @NotNull private final DataSource myDataSource;
  @NotNull private final Semaphore myConnections;

  DBFacade(@NotNull Rdbms rdbms, @NotNull DataSource dataSource, int connectionsLimit) {
    myRdbms = rdbms;
    myDataSource = dataSource;
    myConnections = new Semaphore(Math.max(1, connectionsLimit));
  }

  @NotNull
  public Rdbms rdbms() {
    return myRdbms;
  }

  /** Each statement is committed by itself. */
  public void inSession(@NotNull InSessionNoResult work) {
    withConnection(connection -> {
      connection.setAutoCommit(true);
      work.run(new Session(connection));
    });
  }

  /** Commits when the work returns, rolls back when it throws. */
  public void inTransaction(@NotNull InTransactionNoResult work) {
    withConnection(connection -> {
      boolean autoCommit = connection.getAutoCommit();
      connection.setAutoCommit(false);
      try {
        work.run(new Session(connection));
        connection.commit();
      }
      catch (RuntimeException | Error e) {
        connection.rollback();
        throw e;
      }
      finally {
        connection.setAutoCommit(autoCommit);
      }
    });
  }

  private interface ConnectionWork {
    void run(Connection connection) throws SQLException;
  }

  private void withConnection(ConnectionWork work) {
    myConnections.acquireUninterruptibly();
    try (Connection connection = myDataSource.getConnection()) {
      work.run(connection);
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e);
    }
    finally {
      myConnections.release();
    }
  }

  private static final class Session implements DBSession {
    private final Connection myConnection;

    Session(Connection connection) {
      myConnection = connection;
    }

    @NotNull
    @Override
    public <S> DBQueryRunner<S> query(@NotNull SQLQuery<S> query) {
      return new DBQueryRunner<>(myConnection, query);
    }
  }
}
