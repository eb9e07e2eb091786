// Stand-in for the host platform's JDOMUtil.
package com.intellij.openapi.util;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;

public final class JDOMUtil {
  private JDOMUtil() {
  }

  /** Equal names, attributes (in order), trimmed texts and children; two nulls are equal. */
  /** The text with the characters that XML cannot hold replaced by '?'. */
  /** The XML document at the URL. */
  public static @NotNull org.jdom.Document loadDocument(@NotNull java.net.URL url) throws org.jdom.JDOMException, java.io.IOException {
    return new org.jdom.input.SAXBuilder().build(url);
  }

  /** Writes the document to the file, pretty-printed, lines ended by lineSeparator. */
  public static void writeDocument(@NotNull org.jdom.Document document, @NotNull java.io.File file, @NotNull String lineSeparator)
    throws java.io.IOException {
    org.jdom.output.Format format = org.jdom.output.Format.getPrettyFormat().setLineSeparator(lineSeparator);
    try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
      new org.jdom.output.XMLOutputter(format).output(document, out);
    }
  }

  public static @NotNull CharSequence legalizeChars(@NotNull String text) {
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      sb.append(c == '\t' || c == '\n' || c == '\r' || c >= 0x20 && c <= 0xD7FF || c >= 0xE000 && c <= 0xFFFD ? c : '?');
    }
    return sb;
  }

  /** Writes the element as an XML file (UTF-8, indented). */
  public static void write(@NotNull Element element, @NotNull java.nio.file.Path file) throws java.io.IOException {
    try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(file)) {
      new org.jdom.output.XMLOutputter(org.jdom.output.Format.getPrettyFormat()).output(element, out);
    }
  }

  public static boolean areElementsEqual(@Nullable Element e1, @Nullable Element e2) {
    if (e1 == null || e2 == null) return e1 == e2;
    if (!e1.getName().equals(e2.getName()) || !e1.getTextTrim().equals(e2.getTextTrim())) return false;
    List<?> a1 = e1.getAttributes();
    List<?> a2 = e2.getAttributes();
    if (a1.size() != a2.size()) return false;
    for (int i = 0; i < a1.size(); i++) {
      Attribute x = (Attribute)a1.get(i);
      Attribute y = (Attribute)a2.get(i);
      if (!x.getName().equals(y.getName()) || !Objects.equals(x.getValue(), y.getValue())) return false;
    }
    List<?> c1 = e1.getChildren();
    List<?> c2 = e2.getChildren();
    if (c1.size() != c2.size()) return false;
    for (int i = 0; i < c1.size(); i++) {
      if (!areElementsEqual((Element)c1.get(i), (Element)c2.get(i))) return false;
    }
    return true;
  }
}
