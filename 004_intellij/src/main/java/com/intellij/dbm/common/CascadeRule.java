package com.intellij.dbm.common;

import com.intellij.database.model.info.DatabaseForeignKeyInfo.RuleAction;

import org.jetbrains.annotations.NotNull;

/**
 * What a foreign key does to the referencing rows when the referenced row is updated or deleted.
 */
public enum CascadeRule {
  restrict(RuleAction.RESTRICT),
  delete(RuleAction.CASCADE),
  set_null(RuleAction.SET_NULL),
  set_default(RuleAction.SET_DEFAULT);

  @NotNull public final RuleAction action;

  CascadeRule(@NotNull RuleAction action) {
    this.action = action;
  }
}
