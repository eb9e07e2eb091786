package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A property of an object literal written as ES6 allows: with a computed name ({@code [key]: value}) or shorthand.
 */
public interface ES6Property extends JSProperty {
  /** The expression in the brackets of a computed name, else null. */
  @Nullable
  JSExpression tryGetComputedPropertyName();
}
