// Replacement for the database-access library org.jetbrains.dba, which can't be had: the kinds of database it knows.
package org.jetbrains.dba;

public final class KnownRdbms {
  public static final Rdbms UNKNOWN = new Rdbms("UNKNOWN");
  public static final Rdbms ORACLE = new Rdbms("ORACLE");
  public static final Rdbms POSTGRE = new Rdbms("POSTGRE");
  public static final Rdbms MYSQL = new Rdbms("MYSQL");

  private KnownRdbms() {
  }
}
