/*
 * The base element for PHP nodes sends PHP visitors to visitPhpElement and other visitors to
 * visitElement. It deletes itself by cutting its text range out of the file through
 * PhpCodeEditUtil.replaceText.
 */
package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * An element of a PHP file over its node.
 */
public class PhpPsiElementImpl extends ASTWrapperPsiElement implements PhpPsiElement {
  public PhpPsiElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof PhpElementVisitor) {
      ((PhpElementVisitor)visitor).visitPhpElement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  /**
   * Removes the element's text; an element alone on its lines takes those lines with it.
   */
  @Override
  public void delete() {
    CharSequence text = getContainingFile().getViewProvider().getContents();
    int start = getTextRange().getStartOffset();
    int end = getTextRange().getEndOffset();
    int lineStart = start;
    // Steps back over spaces and tabs, and forward over spaces, tabs and \r, so a line that ends
    // in \r\n is still seen as ending right after the element.
    while (lineStart > 0 && (text.charAt(lineStart - 1) == ' ' || text.charAt(lineStart - 1) == '\t')) {
      lineStart--;
    }
    int lineEnd = end;
    while (lineEnd < text.length() && (text.charAt(lineEnd) == ' ' || text.charAt(lineEnd) == '\t' || text.charAt(lineEnd) == '\r')) {
      lineEnd++;
    }
    // The whole line goes only when nothing but blanks stands before the element on its line and a
    // newline follows the trailing blanks. For "  $a = 1;\n" the range grows to start at the
    // line's start and to end after the \n; otherwise only the element's own range is cut.
    if ((lineStart == 0 || text.charAt(lineStart - 1) == '\n') && lineEnd < text.length() && text.charAt(lineEnd) == '\n') {
      start = lineStart;
      end = lineEnd + 1;
    }
    PhpCodeEditUtil.replaceText(getContainingFile(), start, end, "");
  }
}
