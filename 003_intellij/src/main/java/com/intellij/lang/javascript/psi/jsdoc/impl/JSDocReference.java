/*
 * Reference to one name inside JSDoc text; it adds nothing to JSTextReference and serves as the
 * type JSDocReferenceSet creates.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.psi.impl.JSReferenceSet;
import com.intellij.lang.javascript.psi.impl.JSTextReference;

public class JSDocReference extends JSTextReference {
  protected JSDocReference(final JSReferenceSet set, final String text, final int startInElement, final boolean resolveMethodTag) {
    super(set, text, startInElement, resolveMethodTag);
  }
}
