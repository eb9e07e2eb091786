/*
 * Contract for introspectors working on a DbmModel: init takes a model or null, getModel is
 * declared never to return null, and options are set separately from introspect().
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DBIntrospector {

  void init(@Nullable DbmModel model);

  @NotNull
  DbmModel getModel();

  void setOptions(@NotNull IntrospectionOptions options);

  void introspect();

}
