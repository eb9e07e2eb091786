/*
 * Contract that turns a DbmSchema or a DbmTable, together with a ScriptTask, into an SQLScript;
 * neither method may return null.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.sql.SQLScript;

public interface DBScriptingService {

  @NotNull
  SQLScript makeSchemaScript(@NotNull DbmSchema schema, @NotNull ScriptTask task);

  @NotNull
  SQLScript makeTableScript(@NotNull DbmTable table, @NotNull ScriptTask task);

}
