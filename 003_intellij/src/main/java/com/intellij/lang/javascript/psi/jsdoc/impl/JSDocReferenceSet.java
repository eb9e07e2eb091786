/*
 * Reference set for JSDoc text whose only change from JSReferenceSet is that each text reference
 * it creates is a JSDocReference.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.psi.impl.JSReferenceSet;
import com.intellij.lang.javascript.psi.impl.JSTextReference;
import com.intellij.psi.PsiElement;

public class JSDocReferenceSet extends JSReferenceSet {
  public JSDocReferenceSet(final PsiElement element, final String text, final int startInElement, final boolean resolveMethodTag) {
    super(element, text, startInElement, resolveMethodTag);
  }

  /**
   * Passes itself as the owning set, so each reference is tied to the set that made it.
   */
  @Override
  protected JSTextReference createTextReference(final String text, final int startInElement, final boolean resolveMethodTag) {
    return new JSDocReference(this, text, startInElement, resolveMethodTag);
  }
}
