package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object that belongs to a schema: a table, view, sequence, routine, type, or (through its table) an index.
 */
public abstract class DbmSchemaObject extends DbmObject {
  @NotNull
  public final DbmSchema schema;

  protected DbmSchemaObject(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema.model, name);
    this.schema = schema;
  }

  @NotNull
  public DbmSchema schema() {
    return schema;
  }

  @Override
  @Nullable
  public DbmObject parent() {
    return schema;
  }

  /** The name of the schema that holds the object. */
  @Nullable
  public String getSchema() {
    return schema.getName();
  }

  /** The name of the database that holds the schema. */
  @Nullable
  public String getCatalog() {
    return schema.database.getName();
  }
}
