// Stand-in for the host platform's XmlFile: An XML file. The host parses no XML; the parts only test for it.
package com.intellij.psi.xml;

import com.intellij.psi.PsiFile;

public interface XmlFile extends PsiFile {
}
