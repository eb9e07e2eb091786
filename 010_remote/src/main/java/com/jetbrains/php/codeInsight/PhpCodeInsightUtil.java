/*
 * Walks up from an element to where use statements for it belong: the first enclosing namespace
 * written with braces, or else the top of its tree. Null input gives null.
 */
package com.jetbrains.php.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * Code insight helpers of PHP.
 */
public final class PhpCodeInsightUtil {
  private PhpCodeInsightUtil() {
  }

  /**
   * Where use statements for the element go: its namespace block, else its file.
   */
  @Nullable
  public static PhpPsiElement findScopeForUseOperator(@Nullable PsiElement element) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      // Only a namespace whose text ends in "}" counts, so a namespace declared with a semicolon
      // is passed over and the file is chosen.
      if (e instanceof PhpPsiElement && e.getNode() != null && e.getNode().getElementType() == PhpElementTypes.NAMESPACE &&
          e.getText().trim().endsWith("}")) {
        return (PhpPsiElement)e;
      }
      // The file, or the root of the tree when the element is not inside a file.
      if (e instanceof PhpPsiElement && (e instanceof PsiFile || e.getParent() == null)) {
        return (PhpPsiElement)e;
      }
    }
    return null;
  }
}
