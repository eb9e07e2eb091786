/*
 * Column-like element that constraints and indexes resolve their names to. It gives access to the
 * comment, data type, optional user-defined type, mandatory flag and default expression.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.Nullable;

public interface DbmLikeColumn extends DbmInnerElement {

  @Nullable
  String getComment();

  @Nullable
  DataType getDataType();

  @Nullable
  DbmUserDefinedType getCustomType();

  boolean isMandatory();

  @Nullable
  String getDefaultExpression();
}
