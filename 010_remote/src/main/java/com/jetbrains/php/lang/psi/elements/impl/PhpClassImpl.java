package com.jetbrains.php.lang.psi.elements.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpClassImpl extends PhpPsiElementImpl implements PhpClass {
  public PhpClassImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  @NotNull
  public String getName() {
    ASTNode name = getNode().findChildByType(PhpTokenTypes.IDENTIFIER);
    return name == null ? "" : name.getText();
  }

  @Override
  @NotNull
  public String getFQN() {
    String namespace = getNamespaceName();
    return "\\" + (namespace.isEmpty() ? "" : namespace + "\\") + getName();
  }

  /**
   * The namespace the class is in: the namespace block around it, or the last namespace statement before it.
   */
  @NotNull
  public String getNamespaceName() {
    for (PsiElement e = this; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      for (PsiElement s = e.getPrevSibling(); s != null; s = s.getPrevSibling()) {
        if (s.getNode() != null && s.getNode().getElementType() == PhpElementTypes.NAMESPACE) {
          return namespaceName(s);
        }
      }
      PsiElement parent = e.getParent();
      if (parent != null && parent.getNode() != null && parent.getNode().getElementType() == PhpElementTypes.NAMESPACE) {
        return namespaceName(parent);
      }
    }
    return "";
  }

  private static String namespaceName(PsiElement namespace) {
    StringBuilder name = new StringBuilder();
    for (ASTNode node = namespace.getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpTokenTypes.IDENTIFIER || node.getElementType() == PhpTokenTypes.BACKSLASH && name.length() > 0) {
        name.append(node.getText());
      }
      else if (node.getElementType() == PhpTokenTypes.LBRACE || node.getElementType() == PhpTokenTypes.SEMICOLON) {
        break;
      }
    }
    return name.toString();
  }

  private String classKeyword() {
    for (ASTNode node = getNode().getFirstChildNode(); node != null; node = node.getTreeNext()) {
      if (node.getElementType() == PhpTokenTypes.KEYWORD) {
        String text = node.getText().toLowerCase();
        if (text.equals("class") || text.equals("interface") || text.equals("trait") || text.equals("enum")) {
          return text;
        }
      }
    }
    return "class";
  }

  @Override
  public boolean isInterface() {
    return classKeyword().equals("interface");
  }

  @Override
  public boolean isTrait() {
    return classKeyword().equals("trait");
  }

  @Override
  @NotNull
  public Collection<Method> getMethods() {
    List<Method> result = new ArrayList<Method>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Method) {
        result.add((Method)child);
      }
    }
    return result;
  }

  @Override
  @NotNull
  public List<String> getSuperNames() {
    List<String> result = new ArrayList<String>();
    for (ASTNode node : getNode().getChildren(null)) {
      if (node.getElementType() == PhpElementTypes.CLASS_REFERENCE) {
        result.add(node.getText());
      }
    }
    return result;
  }

  @Override
  @Nullable
  public PhpDocComment getDocComment() {
    PsiElement first = getFirstChild();
    return first instanceof PhpDocComment ? (PhpDocComment)first : null;
  }

  @Override
  public String toString() {
    return "PhpClass(" + getName() + ")";
  }
}
