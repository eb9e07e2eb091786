// Stand-in for the host platform's XmlAttributeValue: the value of an attribute. The host parses no XML files; HTML start
// tags in another language's text are HtmlTagImpl.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface XmlAttributeValue extends PsiElement {
  @NotNull String getValue();
}
