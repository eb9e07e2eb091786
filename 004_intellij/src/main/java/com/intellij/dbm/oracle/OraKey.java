/*
 * An Oracle key on an OraTable that keeps its schema's constraint registry in step with its name.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmIndex;
import com.intellij.dbm.common.DbmKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraKey extends DbmKey {

  public OraKey(@NotNull OraTable table, @Nullable String name) {
    super(table, name);
  }

  @Override
  protected void nameIsChanged(@Nullable String oldName, @Nullable String newName) {
    super.nameIsChanged(oldName, newName);
    // The cast assumes the table's schema is an OraSchema.
    OraSchema schema = (OraSchema)table.schema();
    // The old name is removed before the new one is added, so a rename leaves only the new entry.
    if (oldName != null) schema.unregisterConstraint(oldName);
    if (newName != null) schema.registerConstraint(this);
  }

  @Override
  public boolean isIndexCustomized() {
    DbmIndex index = getIndex();
    // The key counts as customized when its index has a different name or covers more columns: a
    // key on (A) backed by an index on (A, B) gives 1 < 2, so true.
    return index != null && (!index.isName(getName()) || myColumns.size() < index.myColumns.size());
  }
}
