// Stand-in for the host platform's XmlAttribute: an attribute of a tag. The host parses no XML files; HTML start tags in
// another language's text are HtmlTagImpl.
package com.intellij.psi.xml;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface XmlAttribute extends PsiElement {
  @Nullable String getName();

  @Nullable XmlAttributeValue getValueElement();

  @Nullable String getValue();
}
