package com.intellij.database.psi;

import com.intellij.database.model.info.PsiDatabaseTableLongInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table, view, sequence or synonym of a schema, with its columns, keys, indices and triggers.
 */
public interface DbTableElement extends DbElement, PsiDatabaseTableLongInfo {
  @Override
  @NotNull
  List<? extends DbColumnElement> getColumns();

  @Override
  @Nullable
  DbTableKey getPrimaryKey();

  @Override
  @NotNull
  List<? extends DbForeignKey> getForeignKeys();

  @Override
  @NotNull
  List<? extends DbTableKey> getExportedKeys();

  @Override
  @NotNull
  List<? extends DbTableKey> getIndices();

  @Override
  @NotNull
  List<? extends DbTriggerElement> getTriggers();

  @Nullable
  DbColumnElement findColumn(String name);
}
