package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;

import org.jetbrains.annotations.Nullable;

/**
 * {@code export default value}.
 */
public interface ES6ExportDefaultAssignment extends JSElement {
  /** The exported value; null for a function or a class, which are no expressions here. */
  @Nullable
  JSExpression getExpression();
}
