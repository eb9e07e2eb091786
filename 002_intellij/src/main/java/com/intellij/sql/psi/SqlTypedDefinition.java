/*
 * Lets an SQL definition expose its declared type element, which may be absent.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

public interface SqlTypedDefinition extends SqlDefinition {
  @Nullable SqlTypeElement getTypeElement();
}
