/*
 * Describes a TypeScript import-equals declaration. Its right side is either an external module
 * reference or an internal entity name. As a named element with an attribute list, it can also
 * resolve what it imports.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.psi.PsiElement;
import java.util.Collection;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * {@code import name = reference}.
 */
public interface TypeScriptImportStatement extends JSNamedElement, JSAttributeListOwner {
  /**
   * The right side when it is an external module reference, else null.
   */
  @Nullable
  TypeScriptExternalModuleReference getExternalModuleReference();

  /**
   * The right side when it is an internal entity name, else null.
   */
  @Nullable
  TypeScriptEntityName getInternalModuleReference();

  /**
   * The import's qualified name; may be null.
   */
  @Nullable
  String getQualifiedName();

  /** What the import refers to. */
  @NotNull
  Collection<? extends PsiElement> findReferencedElements();
}
