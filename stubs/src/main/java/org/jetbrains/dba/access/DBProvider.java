// Replacement for the database-access library org.jetbrains.dba, which can't be had: gives a facade over a data
// source.
package org.jetbrains.dba.access;

import javax.sql.DataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.Rdbms;

public class DBProvider {
  @NotNull
  public DBFacade provide(@NotNull Rdbms rdbms, @NotNull DataSource dataSource, int connectionsLimit) {
    return new DBFacade(rdbms, dataSource, connectionsLimit);
  }
}
