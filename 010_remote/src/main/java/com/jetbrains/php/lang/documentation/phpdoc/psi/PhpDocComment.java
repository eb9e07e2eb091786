/*
 * Declares the tree element of a doc comment, which exposes the tags it contains as an array.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi;

import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * A /** doc comment.
 */
public interface PhpDocComment extends PhpPsiElement {
  @NotNull
  PhpDocTag[] getTags();
}
