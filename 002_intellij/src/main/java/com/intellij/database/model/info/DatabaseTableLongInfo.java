package com.intellij.database.model.info;

import com.intellij.database.model.TableType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table-like element with its columns, keys, indices and triggers.
 */
public interface DatabaseTableLongInfo extends DatabaseTableInfo {
  @NotNull
  List<? extends DatabaseColumnInfo> getColumns();

  @Nullable
  DatabaseTableKeyInfo getPrimaryKey();

  @NotNull
  List<? extends DatabaseForeignKeyInfo> getForeignKeys();

  /** The foreign keys of other tables that reference this one. */
  @NotNull
  List<? extends DatabaseTableKeyInfo> getExportedKeys();

  @NotNull
  List<? extends DatabaseTableKeyInfo> getIndices();

  @NotNull
  List<? extends DatabaseTriggerInfo> getTriggers();

  @NotNull
  TableType getTableType();

  /** The comment the database keeps on the table; null when it has none or the model does not hold comments. */
  @Nullable
  default String getRemarks() {
    return null;
  }
}
