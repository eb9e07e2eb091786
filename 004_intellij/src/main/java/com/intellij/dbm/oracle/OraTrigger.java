/*
 * An Oracle trigger with no members beyond its constructor; OraModel maps the triggers of tables
 * and views to it.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmTrigger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraTrigger extends DbmTrigger {
  public OraTrigger(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }
}
