package com.intellij.lang.javascript.psi.ecmal4;

/**
 * A class an XML file (MXML) makes of the script in it (Flex; the host reads no such files).
 */
public interface XmlBackedJSClass extends JSClass {
}
