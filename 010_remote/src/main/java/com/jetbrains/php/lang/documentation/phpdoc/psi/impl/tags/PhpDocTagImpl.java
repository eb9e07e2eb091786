/*
 * Implements a doc comment tag on top of its syntax node: the name comes from its name token, and
 * the children are its value elements.
 */
package com.jetbrains.php.lang.documentation.phpdoc.psi.impl.tags;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.impl.PhpPsiElementImpl;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhpDocTagImpl extends PhpPsiElementImpl implements PhpDocTag {
  public PhpDocTagImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    ASTNode name = getNode().findChildByType(PhpTokenTypes.DOC_TAG_NAME);
    // The lexer includes the @ in DOC_TAG_NAME; a node without that token gives an empty name.
    return name == null ? "" : name.getText();
  }

  /**
   * The composite children: the value after the name (none for a tag without one).
   */
  @Override
  public PsiElement @NotNull [] getChildren() {
    List<PsiElement> result = new ArrayList<PsiElement>();
    // getChildren(null) lists every child node, tokens included; only value nodes pass, and the
    // parser makes at most one per tag.
    for (ASTNode node : getNode().getChildren(null)) {
      if (node.getElementType() == PhpElementTypes.PHP_DOC_TAG_VALUE) {
        result.add(node.getPsi());
      }
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Override
  public String toString() {
    return "PhpDocTag(" + getName() + ")";
  }
}
