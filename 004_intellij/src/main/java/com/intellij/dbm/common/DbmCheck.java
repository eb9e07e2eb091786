/*
 * Models a check constraint of a table or view: the predicate text is a state property, and its
 * columns are found by name through the owning table's column resolver, not held in a fixed order.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A check constraint: a predicate over columns of the table, which it names in no particular order.
 */
public class DbmCheck extends DbmConstraint {
  @StateProperty
  @Nullable
  private String myPredicate;

  public DbmCheck(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    // Each column name is looked up through the table's columnResolver, which reads the table's
    // own column family.
    return new DomEnsembleObjectsRef<>(table.columnResolver);
  }

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.CHECK;
  }

  @Nullable
  public String getPredicate() {
    return myPredicate;
  }

  public void setPredicate(@Nullable String predicate) {
    myPredicate = predicate;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    // A null predicate is left out, so an unset predicate and an unknown one give the same state.
    putState(stateBuilder, "predicate", myPredicate);
  }
}
