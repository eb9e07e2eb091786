// Stand-in for the host platform's XmlDocument: the document of an XML file, with its root tag. The host parses no XML;
// the parts only test for it.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface XmlDocument extends PsiElement {
  @Nullable XmlTag getRootTag();
}
