// Stand-in for the host platform's XmlErrorMessages: the texts of XML parse errors.
package com.intellij.codeInsight.daemon;

import java.util.Map;

public class XmlErrorMessages {
  private static final Map<String, String> MESSAGES = Map.of(
    "xml.parsing.unclosed.attribute.value", "Attribute value is not closed");

  public static String message(String key, Object... params) {
    return MESSAGES.getOrDefault(key, key);
  }
}
