/*
 * Models a CREATE DOMAIN statement with access to its data type element.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A CREATE DOMAIN statement.
 */
public interface SqlCreateDomainStatement extends SqlCreateStatement {
  @Nullable
  SqlTypeElement getTypeElement();
}
