package com.intellij.sql.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The root type of the files of an SQL dialect; its language is the dialect.
 */
public class SqlFileElementType extends IFileElementType {
  public SqlFileElementType(@NonNls @NotNull String debugName, @NotNull Language language) {
    super(debugName, language);
  }
}
