package com.intellij.database.view;

import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the database dialogs.
 */
public class DatabaseDialogsHelper {
  private DatabaseDialogsHelper() {
  }

  /** A builder in the dialect of the element's data source, quoting names and qualifying references. */
  @NotNull
  public static DdlBuilder createDdlBuilder(@NotNull DbElement element) {
    return createDdlBuilder(element, true);
  }

  /** The statements as one script: each ends with a semicolon, on a line of its own. */
  @NotNull
  public static String concatQueries(@NotNull List<String> statements) {
    StringBuilder sb = new StringBuilder();
    for (String statement : statements) {
      if (sb.length() > 0) sb.append('\n');
      sb.append(statement.trim()).append(';');
    }
    return sb.toString();
  }

  /** The statements of the builder as one script. */
  @NotNull
  public static String concatQueries(@NotNull DdlBuilder builder) {
    return concatQueries(builder.getStatements());
  }

  /** A builder in the generic dialect; qualified references when asked. */
  @NotNull
  public static DdlBuilder createDdlBuilder(boolean qualifyReferences) {
    return new DdlBuilder().qualifyReferences(qualifyReferences);
  }

  /** A builder in the dialect of the element's data source, quoting names; qualified references when asked. */
  @NotNull
  public static DdlBuilder createDdlBuilder(@NotNull DbElement element, boolean qualifyReferences) {
    return new DdlBuilder().withDialect(DbImplUtil.getDatabaseDialect(element)).quoteIdentifiers(true).qualifyReferences(qualifyReferences);
  }
}
