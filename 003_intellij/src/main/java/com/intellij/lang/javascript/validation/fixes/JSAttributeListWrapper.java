/*
 * Copies a declaration's modifiers as text, apart from its access keyword, which is kept as a
 * value that can be cleared or replaced. applyTo rebuilds the list from both: it writes the text
 * of a dummy declaration, parses it in the owner's language, and puts the attribute list found
 * there in place of the owner's old one.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.refactoring.JSVisibilityUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The modifiers of a declaration taken apart, so that its access can be changed and the list written back.
 */
public class JSAttributeListWrapper {
  /**
   * Text of every child of the list except the access keyword and whitespace, in source order,
   * such as "static" or "override".
   */
  private final List<String> myOtherParts = new ArrayList<String>();
  /**
   * Null when the list had no explicit access or after removeAccessModifier; then no keyword is
   * written.
   */
  private JSAttributeList.AccessType myAccessType;

  public JSAttributeListWrapper(@Nullable JSAttributeList list) {
    // With no list, both fields stay empty.
    if (list == null) return;
    PsiElement access = list.findAccessTypeElement();
    myAccessType = list.getExplicitAccessType();
    for (PsiElement child = list.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child != access && !(child instanceof PsiWhiteSpace)) myOtherParts.add(child.getText());
    }
  }

  public void removeAccessModifier() {
    myAccessType = null;
  }

  public void overrideAccessType(@NotNull JSAttributeList.AccessType type) {
    myAccessType = type;
  }

  /** Writes the modifiers as the owner's attribute list (made by parsing them in the owner's language). */
  public void applyTo(@NotNull JSAttributeListOwner owner) {
    JSAttributeList old = owner.getAttributeList();
    if (old == null) return;
    boolean typeScript = DialectDetector.isTypeScript(owner);
    StringBuilder text = new StringBuilder();
    // TypeScript has no package-local keyword, so that access is left out there.
    if (myAccessType != null && !(typeScript && myAccessType == JSAttributeList.AccessType.PACKAGE_LOCAL)) {
      text.append(JSVisibilityUtil.getVisibilityKeyword(myAccessType)).append(' ');
    }
    for (String part : myOtherParts) text.append(part).append(' ');
    // TypeScript modifiers are parsed on a method of a dummy class, others on a top-level
    // function, e.g. "public static function f() {}".
    String declaration = typeScript ? "class C { " + text + "f() {} }" : text + "function f() {}";
    ASTNode tree = JSChangeUtil.createJSTreeFromText(owner.getProject(), declaration, owner.getLanguage());
    ASTNode created = null;
    // Keeps the last non-empty attribute list of the parsed tree; the first one stays only if all
    // are empty, so an empty list still replaces the old one.
    for (JSAttributeList element : PsiTreeUtil.collectElementsOfType(tree.getPsi(), JSAttributeList.class)) {
      if (created == null || element.getTextLength() > 0) created = element.getNode();
    }
    // The old list's node is swapped within its parent, so the owner keeps its other children.
    if (created != null) old.getNode().getTreeParent().replaceChild(old.getNode(), created);
  }
}
