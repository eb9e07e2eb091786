/*
 * Implements the doc comment element on top of its syntax node. Both its tags and its composite
 * children come from one scan of its direct children.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.elements.impl.PhpPsiElementImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhpDocCommentImpl extends PhpPsiElementImpl implements PhpDocComment {
  public PhpDocCommentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public PhpDocTag[] getTags() {
    List<PhpDocTag> result = new ArrayList<PhpDocTag>();
    // Only direct children are visited, in source order; the parser places each tag straight
    // inside the comment.
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PhpDocTag) {
        result.add((PhpDocTag)child);
      }
    }
    // Gives an empty array, not null, when there are no tags.
    return result.toArray(new PhpDocTag[0]);
  }

  /**
   * The composite children: the tags.
   */
  @Override
  public PsiElement @NotNull [] getChildren() {
    return getTags();
  }
}
