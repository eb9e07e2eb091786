/*
 * Models a materialized view as a table-like object that also carries its defining query text. The
 * source text joins the state map that decides equality, and the view reports a plain table type
 * to callers of the table info.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.TableType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A materialized view: a query whose rows are stored like a table's.
 */
public class DbmMaterView extends DbmLikeTable implements DbmSourceAware {
  @StateProperty
  @Nullable
  private String mySourceText;

  /**
   * No state property and not put in collectState, so two versions that differ only in validity
   * give the same state.
   */
  private boolean myInvalid;

  public DbmMaterView(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.MATER_VIEW;
  }

  @Nullable
  @Override
  public String getSourceText() {
    return mySourceText;
  }

  @Override
  public void setSourceText(@Nullable String sourceText) {
    mySourceText = sourceText;
  }

  @Override
  public boolean isInvalid() {
    return myInvalid;
  }

  @Override
  public void setInvalid(boolean invalid) {
    myInvalid = invalid;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "source_text", mySourceText);
  }

  @NotNull
  @Override
  public TableType getTableType() {
    // Its rows are stored like a table's, so it reports TABLE rather than a view type.
    return TableType.TABLE;
  }
}
