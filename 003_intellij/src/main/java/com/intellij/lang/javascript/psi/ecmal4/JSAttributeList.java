package com.intellij.lang.javascript.psi.ecmal4;

import java.util.EnumSet;
import java.util.Collections;
import java.util.Set;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * The attributes and modifiers of a declaration.
 */
public interface JSAttributeList extends JSElement {
  enum AccessType {
    PACKAGE_LOCAL, PUBLIC, PROTECTED, PRIVATE
  }

  /** The access types TypeScript writes. */
  Set<AccessType> TYPESCRIPT_ACCESS_TYPE_LIST = Collections.unmodifiableSet(EnumSet.of(AccessType.PUBLIC, AccessType.PROTECTED, AccessType.PRIVATE));

  enum ModifierType {
    DYNAMIC, OVERRIDE, NATIVE, STATIC, FINAL, VIRTUAL, DECLARE, ASYNC
  }

  boolean hasModifier(@NotNull ModifierType modifier);

  /** The access type written, else null. */
  @Nullable
  AccessType getExplicitAccessType();

  /** The access type written, else the default of the place. */
  @NotNull
  AccessType getAccessType();

  /** The node of the access modifier written, else null. */
  @Nullable
  PsiElement findAccessTypeElement();

  /** The ECMAScript 4 namespace written in place of an access modifier, else null. */
  @Nullable
  String getNamespace();

  /** The qualified name of that namespace, as its declaration gives it, else null. */
  @Nullable
  String resolveNamespaceValue();

  /** The ECMAScript 4 conditional compilation variable ({@code CONFIG::debug}), else null. */
  @Nullable
  PsiElement getConditionalCompileVariableReference();
}
