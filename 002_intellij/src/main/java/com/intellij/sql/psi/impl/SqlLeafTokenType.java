package com.intellij.sql.psi.impl;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A token type of an SQL dialect; its nodes are leaves of the tree.
 */
public class SqlLeafTokenType extends IElementType {
  public SqlLeafTokenType(@NonNls @NotNull String debugName, Language language) {
    super(debugName, language);
  }
}
