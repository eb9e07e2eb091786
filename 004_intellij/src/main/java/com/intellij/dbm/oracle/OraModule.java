/*
 * Shared base of Oracle packages and object types. It keeps the source text and an invalid flag
 * and creates the routine and body families, but does not register them. Each subclass passes them
 * to assignFamilies in its own constructor, in its own order. collectState adds the source text
 * after the superclass entries.
 */
package com.intellij.dbm.oracle;

import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DbmComplex;
import com.intellij.dbm.common.DbmInnerRoutine;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSourceAware;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A package or an object type: a specification with routines, and a body.
 */
public abstract class OraModule extends DbmComplex implements DbmSourceAware {
  @StateProperty
  @Nullable
  private String mySourceText;
  @StateProperty
  private boolean myInvalid;

  protected final Family<DbmInnerRoutine> myRoutines;
  protected final Family<OraBody> myBodies;

  protected OraModule(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    // These two families are only created here; a subclass that forgets to pass them to
    // assignFamilies leaves them unregistered.
    myRoutines = Family.of(this, ObjectKind.ROUTINE);
    myBodies = Family.of(this, ObjectKind.BODY);
  }

  @NotNull
  public Family<? extends DbmInnerRoutine> routines() {
    return myRoutines;
  }

  @Nullable
  public OraBody getBody() {
    return myBodies.firstIfExists();
  }

  /** The body, created (nameless) the first time. */
  @NotNull
  public OraBody getOrCreateBody() {
    OraBody body = myBodies.firstIfExists();
    // Creates a nameless body only when none exists, so repeated calls return the same body;
    // getBody returns null until then.
    return body != null ? body : myBodies.create(null);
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
}
