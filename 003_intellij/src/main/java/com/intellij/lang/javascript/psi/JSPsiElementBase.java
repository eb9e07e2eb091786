package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.navigation.NavigationItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named element that the index knows: its namespace, access and static or instance side.
 */
public interface JSPsiElementBase extends JSNamedElementBase, JSElement, NavigationItem {
  @Nullable
  @Override
  String getName();

  /** The namespace the element is in; null for the global one. */
  @Nullable
  JSQualifiedName getNamespace();

  @Nullable
  String getQualifiedName();

  /** Whether the namespace was written (a declaration's place, a JSDoc tag) rather than guessed. */
  boolean isNamespaceExplicitlyDeclared();

  @NotNull
  JSAttributeList.AccessType getAccessType();

  @NotNull
  JSContext getJSContext();

  boolean isDeprecated();
}
