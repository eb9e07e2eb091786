// Replacement for the database-access library org.jetbrains.dba, which can't be had: a failure of the database.
package org.jetbrains.dba.access;

public final class DBException extends RuntimeException {
  public DBException(String message, Throwable cause) {
    super(message, cause);
  }
}
