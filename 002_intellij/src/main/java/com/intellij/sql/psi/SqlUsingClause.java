package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * The USING clause of a join: the columns both sides share.
 */
public interface SqlUsingClause extends SqlClause {
  @Nullable
  SqlReferenceList getReferenceList();
}
