/*
 * An Oracle table that adds one saved reference to the object type of its rows; it stays empty
 * until setRowObjectType is called.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmTable;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.dbm.common.SchemaObjectRef;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Oracle table; an object table names the object type of its rows.
 */
public class OraTable extends DbmTable {
  @StateProperty
  public final SchemaObjectRef<OraObjectType> rowObjectType;

  public OraTable(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    rowObjectType = new SchemaObjectRef<>(schema.model, ObjectKind.OBJECT_TYPE);
  }

  public void setRowObjectType(@Nullable String schemaName, @NotNull String typeName) {
    // The schema name may be null and is handed to SchemaObjectRef unchanged; the type name must
    // be given.
    rowObjectType.setObject(schemaName, typeName);
  }
}
