/*
 * Combines an SQL definition with table-key info and supplies a shared empty array plus a factory
 * for building arrays of key definitions.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.util.ArrayFactory;

import org.jetbrains.annotations.NotNull;

public interface SqlTableKeyDefinition extends SqlDefinition, DatabaseTableKeyInfo {
  SqlTableKeyDefinition[] EMPTY_ARRAY = new SqlTableKeyDefinition[0];
  ArrayFactory<SqlTableKeyDefinition> ARRAY_FACTORY = new ArrayFactory<SqlTableKeyDefinition>() {
    @Override
    @NotNull
    public SqlTableKeyDefinition[] create(int s) {
      // Zero length reuses the shared EMPTY_ARRAY instead of allocating.
      return s == 0 ? EMPTY_ARRAY : new SqlTableKeyDefinition[s];
    }
  };
}
