package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of an inner node of an SQL tree (a statement, clause, expression, ...). Instances are
 * made by SqlTokenRegistry.getCompositeType, one per name.
 */
public class SqlCompositeElementType extends IElementType {
  public SqlCompositeElementType(@NonNls @NotNull String debugName) {
    this(debugName, SqlLanguage.INSTANCE);
  }

  public SqlCompositeElementType(@NonNls @NotNull String debugName, @NotNull Language language) {
    super(debugName, language);
  }
}
