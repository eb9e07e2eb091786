/*
 * Schema-level object contract: the owning schema, an optional name with a presence check and a
 * name match, and a major name that is never null.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbmMajorObject {

  @NotNull
  DbmSchema schema();

  @Nullable
  String getName();

  boolean hasName();

  boolean isName(@NotNull String name);

  @NotNull
  String getMajorName();
}
