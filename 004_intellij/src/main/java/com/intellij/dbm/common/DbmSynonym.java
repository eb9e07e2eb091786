/*
 * A schema object of kind SYNONYM with no state beyond the schema and name it gets from
 * DbmSchemaObject.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A synonym: another name for an object.
 */
public class DbmSynonym extends DbmSchemaObject {
  public DbmSynonym(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.SYNONYM;
  }
}
