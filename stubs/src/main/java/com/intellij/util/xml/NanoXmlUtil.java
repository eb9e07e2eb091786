// Stand-in for the host platform's NanoXmlUtil: the header of an XML text (the name of its root tag).
package com.intellij.util.xml;

import java.io.IOException;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NanoXmlUtil {
  private static final Pattern ROOT = Pattern.compile("^\\s*(?:<\\?[^>]*\\?>\\s*)?(?:<!--.*?-->\\s*)*<([\\w:.-]+)", Pattern.DOTALL);

  private NanoXmlUtil() {
  }

  /** The header of the XML the reader gives; its root tag name is null when the text is no XML. */
  public static @NotNull XmlFileHeader parseHeader(@NotNull Reader reader) {
    StringBuilder sb = new StringBuilder();
    char[] buffer = new char[4096];
    try {
      int n;
      while (sb.length() < 65536 && (n = reader.read(buffer)) > 0) sb.append(buffer, 0, n);
    }
    catch (IOException ignored) {
    }
    Matcher m = ROOT.matcher(sb);
    String name = m.find() ? m.group(1) : null;
    return new XmlFileHeader(name == null ? null : name.substring(name.indexOf(':') + 1));
  }

  public static final class XmlFileHeader {
    private final String myRootTagLocalName;

    XmlFileHeader(@Nullable String rootTagLocalName) {
      myRootTagLocalName = rootTagLocalName;
    }

    public @Nullable String getRootTagLocalName() {
      return myRootTagLocalName;
    }
  }
}
