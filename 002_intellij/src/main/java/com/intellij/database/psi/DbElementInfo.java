package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseNamedElementInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element of a database model that knows its element type and its parent.
 */
public interface DbElementInfo extends DatabaseNamedElementInfo {
  @NotNull
  DbElementType getType();

  @Nullable
  DbElementInfo getDbParent();
}
