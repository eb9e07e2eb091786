// Stand-in for the host platform's XmlTagChild: A child of a tag: a tag or text. The host parses no XML; the parts only test for it.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlTagChild extends PsiElement {
}
