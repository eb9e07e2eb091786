// Replacement for the database-access library org.jetbrains.dba, which can't be had: queries run on one connection.
package org.jetbrains.dba.access;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.sql.SQLQuery;

public interface DBTransaction {
  /** Prepares the query on this connection; give its values with withParams, then run it. */
  @NotNull
  <S> DBQueryRunner<S> query(@NotNull SQLQuery<S> query);
}
