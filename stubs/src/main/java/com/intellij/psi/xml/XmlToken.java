// Stand-in for the host platform's XmlToken: A token of XML. The host parses no XML; the parts only test for it.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlToken extends PsiElement {
}
