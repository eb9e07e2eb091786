// Stand-in for the host platform's XmlFile: An XML file. The host parses no XML; the parts only test for it.
package com.intellij.psi.xml;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

public interface XmlFile extends PsiFile {
  @Nullable XmlDocument getDocument();
}
