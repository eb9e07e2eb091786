/*
 * Models a table trigger as a child element of a table-like object, holding its triggering event,
 * its timing and its source text, each of which may be null until set. kind() fixes the object
 * kind to TRIGGER, and getTable() re-exposes the inherited parent table through the trigger info
 * interface.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.DatabaseTriggerInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmTrigger extends DbmTableElement implements DatabaseTriggerInfo {

  @StateProperty
  @Nullable
  protected TrigEvent myTrigEvent;

  @StateProperty
  @Nullable
  protected TrigTurn myTrigTurn;

  @StateProperty
  @Nullable
  private String mySourceText;

  public DbmTrigger(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  @Override
  public final @NotNull ObjectKind kind() {
    return ObjectKind.TRIGGER;
  }

  @Nullable
  public TrigEvent getTrigEvent() {
    return myTrigEvent;
  }

  public void setTrigEvent(@Nullable TrigEvent trigEvent) {
    myTrigEvent = trigEvent;
  }

  @Nullable
  public TrigTurn getTrigTurn() {
    return myTrigTurn;
  }

  public void setTrigTurn(@Nullable TrigTurn trigTurn) {
    myTrigTurn = trigTurn;
  }

  @Nullable
  public String getSourceText() {
    return mySourceText;
  }

  public void setSourceText(@Nullable String sourceText) {
    mySourceText = sourceText;
  }

  /**
   * Delegates to the inherited parent table, with the return type declared as the
   * DatabaseTableLongInfo that the trigger info interface expects.
   */
  @Override
  public DatabaseTableLongInfo getTable() {
    return super.getTable();
  }
}
