/*
 * Declares the contract for named JavaScript elements that also report a qualified name. Both the
 * simple and the qualified name may be null.
 */
package com.intellij.lang.javascript.psi.ecmal4;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSPsiElementBase;

/**
 * A named element with a qualified name.
 */
public interface JSQualifiedNamedElement extends JSNamedElement, JSPsiElementBase {
  @Nullable
  @Override
  String getName();

  @Nullable
  @Override
  String getQualifiedName();
}
