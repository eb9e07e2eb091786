// Replacement for the database-access library org.jetbrains.dba, which can't be had: a kind of database server.
package org.jetbrains.dba;

import org.jetbrains.annotations.NotNull;

public final class Rdbms {
  /** The code that names the kind in saved models, such as "ORACLE". */
  @NotNull public final String code;

  Rdbms(@NotNull String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return code;
  }
}
