/*
 * An Oracle view with no members beyond its constructor; OraModel maps schema views to this class.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraView extends DbmView {
  public OraView(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }
}
