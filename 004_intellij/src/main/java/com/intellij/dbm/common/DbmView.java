/*
 * Models a database view as a table-like child of a schema, adding its source text, an invalid
 * flag, a check-option flag and a three-state modifiable flag. collectState extends the parent's
 * state map with these values, and both the object kind and the table type are fixed to VIEW.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.TableType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmView extends DbmLikeTable implements DbmSourceAware {

  @StateProperty
  @Nullable
  private String mySourceText;

  /**
   * This flag is not marked as a state property and is not written by collectState, so validity
   * stays out of the collected state.
   */
  boolean myInvalid;

  @StateProperty
  boolean myWithCheckOption;

  @StateProperty
  Boolean myModifiable;

  public DbmView(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @Override
  public final @NotNull ObjectKind kind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable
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


  /**
   * False while modifiable is still unknown (null).
   */
  public boolean isModifiable() {
    return Boolean.TRUE.equals(myModifiable);
  }

  public void setModifiable(Boolean modifiable) {
    myModifiable = modifiable;
  }

  public boolean isWithCheckOption() {
    return myWithCheckOption;
  }

  public void setWithCheckOption(boolean withCheckOption) {
    myWithCheckOption = withCheckOption;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "source_text", mySourceText);
    // The modifiable key is written only when the value is known, so a null value leaves the key
    // out of the map instead of storing false.
    if (myModifiable != null) {
      putState(stateBuilder, "modifiable", myModifiable.booleanValue());
    }
    putState(stateBuilder, "with_check_option", myWithCheckOption);
  }

  @Override
  public @NotNull TableType getTableType() {
    return TableType.VIEW;
  }

}
