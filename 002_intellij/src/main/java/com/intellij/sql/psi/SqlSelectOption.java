package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An option of a SELECT clause, such as DISTINCT or TOP 10.
 */
public interface SqlSelectOption extends SqlElement {
  /** The words of the option in upper case, without its clause: "DISTINCT", "TOP". */
  @NotNull
  String getOptionName();

  /** The part the option takes, such as the count of TOP; null when it takes none. */
  @Nullable
  SqlElement getClause();
}
