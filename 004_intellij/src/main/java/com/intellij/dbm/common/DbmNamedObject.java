/*
 * Contract for named catalog objects: each reports its kind and an identity string, optionally
 * computed against another object, and answers name queries that separate having a name, a natural
 * name and a surrogate one.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.info.DatabaseNamedElementInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DbmNamedObject extends DatabaseNamedElementInfo {

  @NotNull
  ObjectKind kind();

  @NotNull
  String identity();

  @NotNull
  String identity(DbmObject source);

  @Override
  @Nullable
  String getName();

  @NotNull
  String getNameOrEmpty();

  boolean hasName();

  boolean hasNaturalName();

  @Nullable
  String getNaturalNameOrNull();

  boolean isName(@Nullable String name);

  boolean isNameSurrogate();

}
