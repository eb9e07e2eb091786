package com.jetbrains.php.lang.psi.elements;

import com.intellij.psi.PsiElement;

/**
 * An element of a PHP file.
 */
public interface PhpPsiElement extends PsiElement {
  /**
   * Removes the element's text from its file.
   */
  void delete();
}
