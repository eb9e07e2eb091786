/*
 * Gives the type names of an extends or implements list as reference expressions. It walks the
 * list's direct children in written order and descends only into TypeScript single-type wrappers.
 * getReferenceTexts maps that same array to each expression's written text.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The types after {@code extends} or {@code implements}: their names.
 */
public class JSReferenceListImpl extends JSElementImpl implements JSReferenceList {
  public JSReferenceListImpl(ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public JSReferenceExpression[] getExpressions() {
    List<JSReferenceExpression> result = new ArrayList<JSReferenceExpression>();
    // collect fills the list depth-first, so the names keep their written order: extends A, B
    // gives [A, B].
    collect(this, result);
    // With no names the shared EMPTY_ARRAY itself comes back, since toArray fills a passed array
    // when it is large enough.
    return result.toArray(JSReferenceExpression.EMPTY_ARRAY);
  }

  /** The names, also those inside types with arguments ({@code extends A<T>}: A). */
  private static void collect(@NotNull PsiElement element, @NotNull List<JSReferenceExpression> result) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Keywords, commas and whitespace are skipped, and a reference is taken whole without
      // searching its qualifier, so a.b.C counts once.
      if (child instanceof JSReferenceExpression) result.add((JSReferenceExpression)child);
      else if (child instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType) collect(child, result);
    }
  }

  @NotNull
  @Override
  public String[] getReferenceTexts() {
    JSReferenceExpression[] expressions = getExpressions();
    String[] result = new String[expressions.length];
    // Each text is the whole written reference, qualifier included: extends a.b.C gives "a.b.C".
    for (int i = 0; i < expressions.length; i++) result[i] = expressions[i].getText();
    return result;
  }
}
