/*
 * An Oracle sequence that adds two saved flags, ordered and cycled, to the common sequence. Both
 * are set through plain setters and written into the state after the superclass entries.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An Oracle sequence, which may give its numbers in order and start again past its maximum.
 */
public class OraSequence extends DbmSequence {
  /**
   * Both flags start as false, and collectState writes them on every call, so an unset flag
   * appears in the state as false and not as a missing entry.
   */
  @StateProperty
  private boolean myOrdered;
  @StateProperty
  private boolean myCycled;

  public OraSequence(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  public boolean isOrdered() {
    return myOrdered;
  }

  public void setOrdered(boolean ordered) {
    myOrdered = ordered;
  }

  public boolean isCycled() {
    return myCycled;
  }

  public void setCycled(boolean cycled) {
    myCycled = cycled;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "ordered", myOrdered);
    putState(stateBuilder, "cycled", myCycled);
  }
}
