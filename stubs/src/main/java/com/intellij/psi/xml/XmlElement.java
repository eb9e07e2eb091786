// Stand-in for the XML plug-in's XmlElement: an element of an XML tree.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;

public interface XmlElement extends PsiElement {
}
