package com.intellij.lang.javascript.validation;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * What the imports of ECMAScript 4 need: which names are written so that they need no import.
 */
public class UnusedImportsUtil {
  private UnusedImportsUtil() {
  }

  /** A name written with its package, or in an import or package statement, needs no import of what it names. */
  public static boolean isSomeNodeThatShouldNotHaveImportsWhenQualified(@NotNull JSReferenceExpression reference, @NotNull PsiElement target) {
    return reference.getQualifier() != null || PsiTreeUtil.getParentOfType(reference, JSImportStatement.class, JSPackageStatement.class) != null;
  }
}
