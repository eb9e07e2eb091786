/*
 * Shared base for database introspectors. It keeps the DBFacade used for access, the current
 * IntrospectionOptions (starting at CURRENT_INC_OPTIONS) and a flag that records whether the
 * introspector has been initialized.
 */
package com.intellij.dbm.common;

import com.intellij.database.util.DbUtil;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dba.access.DBFacade;

public abstract class BaseIntrospector implements DBIntrospector {
  @NotNull
  protected final DBFacade myFacade;
  @NotNull
  protected IntrospectionOptions myOptions;
  protected boolean myInitialized;

  protected BaseIntrospector(@NotNull DBFacade facade) {
    myInitialized = false;
    myFacade = facade;
    myOptions = IntrospectionOptions.CURRENT_INC_OPTIONS;
  }

  @Override
  public void setOptions(@NotNull IntrospectionOptions options) {
    // Options may be changed only after initialization. myInitialized starts false and nothing in
    // this class sets it to true; the check runs only when assertions are enabled.
    assert myInitialized: "DBIntrospector is not initialized yet";
    myOptions = options;
  }

  @Contract("!null->!null; null->null")
  protected static String intern(@Nullable String str) {
    return DbUtil.intern(str, null);
  }
}
