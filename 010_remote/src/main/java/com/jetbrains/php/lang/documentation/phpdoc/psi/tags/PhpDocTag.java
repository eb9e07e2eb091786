package com.jetbrains.php.lang.documentation.phpdoc.psi.tags;

import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * A tag of a doc comment, @name value. Its children are the elements after the name.
 */
public interface PhpDocTag extends PhpPsiElement {
  Condition<PsiElement> INSTANCEOF = new Condition<PsiElement>() {
    @Override
    public boolean value(PsiElement element) {
      return element instanceof PhpDocTag;
    }
  };

  /**
   * The name with its @: "@Given".
   */
  @NotNull
  String getName();
}
