package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the database dialogs.
 */
public class DatabaseDialogsHelper {
  private DatabaseDialogsHelper() {
  }

  /** A builder in the dialect of the element's data source, quoting names; qualified references when asked. */
  @NotNull
  public static DdlBuilder createDdlBuilder(@NotNull DbElement element, boolean qualifyReferences) {
    return new DdlBuilder().withDialect(DbImplUtil.getDatabaseDialect(element)).quoteIdentifiers(true).qualifyReferences(qualifyReferences);
  }
}
