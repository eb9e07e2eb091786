// Stand-in for the host platform's XmlTag: a tag of XML or HTML with its attributes. The host parses no XML files; HTML
// start tags in another language's text are HtmlTagImpl.
package com.intellij.psi.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlTag extends XmlTagChild {
  @NotNull String getName();

  @NotNull String getLocalName();

  @Nullable XmlAttribute getAttribute(String qname);

  @Nullable String getAttributeValue(String qname);

  @Nullable XmlTag findFirstSubTag(String qname);
}
