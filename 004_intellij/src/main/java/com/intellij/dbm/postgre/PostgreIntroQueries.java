package com.intellij.dbm.postgre;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.sql.SQL;

/**
 * PostgreIntroQueries.
 * Provides cached access to introspection queries.
 */
final class PostgreIntroQueries {

  @NotNull
  private final SQL sql = initializeSQL();

  /**
   * Each instance gets its own SQL object with resources bound to this class.
   */
  private static SQL initializeSQL() {
    final SQL sql = new SQL();
    sql.assignResources(PostgreIntroQueries.class);
    return sql;
  }

  //~--- Instance Management ------------------------------------------------------------------

  /**
   * Variable: singleton instance.
   */
  @Nullable
  private static PostgreIntroQueries instance;

  /**
   * Get or create the instance.
   *
   * @return single instance
   */
  @NotNull
  static PostgreIntroQueries instance() {
    if (instance == null) {
      ensureInstance();
    }
    assert instance != null;
    return instance;
  }

  /**
   * Synchronized second check so that concurrent first calls create only one instance; the
   * unsynchronized read in instance() skips the lock once it is set.
   */
  private static synchronized void ensureInstance() {
    if (instance == null) {
      instance = new PostgreIntroQueries();
    }
  }

}
