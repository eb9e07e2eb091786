// Stand-in for the host platform's XmlElementType: the node types of XML that other languages' parsers build.
package com.intellij.psi.xml;

import com.intellij.lang.Language;
import com.intellij.psi.impl.source.html.HtmlTagImpl;
import com.intellij.psi.tree.IElementType;

public interface XmlElementType {
  IElementType XML_TEXT = new IElementType("XML_TEXT", Language.ANY);
  IElementType XML_ATTRIBUTE = new IElementType("XML_ATTRIBUTE", Language.ANY);
  IElementType XML_ATTRIBUTE_VALUE = new IElementType("XML_ATTRIBUTE_VALUE", Language.ANY);
  /** A start tag of HTML in another language's text, one token whose node is the tag (HtmlTagImpl). */
  IElementType HTML_TAG = HtmlTagImpl.TYPE;
}
