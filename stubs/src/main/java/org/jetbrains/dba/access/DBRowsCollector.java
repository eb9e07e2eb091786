// Replacement for the database-access library org.jetbrains.dba, which can't be had: turns the rows of a result into
// a value.
package org.jetbrains.dba.access;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public interface DBRowsCollector<S> {
  S collectRows(@NotNull ResultSet rs) throws SQLException;
}
