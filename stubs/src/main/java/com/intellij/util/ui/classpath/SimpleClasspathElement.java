// Stand-in for the host platform's SimpleClasspathElement: an entry of a class path.
package com.intellij.util.ui.classpath;

import java.io.IOException;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public interface SimpleClasspathElement {
  @NotNull String getPresentableName();

  /** The URLs (file://PATH) of its class roots. */
  @NotNull List<String> getClassesRootUrls();

  /** Writes the entry into the element, as SimpleClasspathElementFactory.createElements reads it. */
  void serialize(@NotNull Element element) throws IOException;
}
