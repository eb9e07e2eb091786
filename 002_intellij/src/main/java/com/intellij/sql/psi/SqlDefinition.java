package com.intellij.sql.psi;

import com.intellij.database.psi.DbElementType;
import com.intellij.navigation.NavigationItem;
import com.intellij.psi.PsiNameIdentifierOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element that defines a named database object or variable.
 */
public interface SqlDefinition extends SqlElement, PsiNameIdentifierOwner, NavigationItem {
  @Nullable
  SqlNameElement getNameElement();

  /** The kind of object the definition defines. */
  @NotNull
  DbElementType getDefinitionType();
}
