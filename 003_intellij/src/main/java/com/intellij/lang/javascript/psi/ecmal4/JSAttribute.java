/*
 * Declares an ECMAScript 4 attribute as a named JavaScript element whose name may be absent.
 */
package com.intellij.lang.javascript.psi.ecmal4;

import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiNamedElement;

/**
 * An attribute of ECMAScript 4 ({@code [Event(name="x")]}).
 */
public interface JSAttribute extends JSElement, PsiNamedElement {
  @Nullable
  @Override
  String getName();
}
