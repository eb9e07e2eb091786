// Stand-in for the host platform's XmlText: The text of a tag. The host parses no XML; the parts only test for it.
package com.intellij.psi.xml;


public interface XmlText extends XmlTagChild {
}
