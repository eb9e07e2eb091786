package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.psi.JSElement;

/**
 * The extends or implements list of a class.
 */
public interface JSReferenceList extends JSElement {
  /** The texts of the references in the list. */
  @NotNull
  String[] getReferenceTexts();

  /** The references of the list. */
  @NotNull
  JSReferenceExpression[] getExpressions();
}
