// Stand-in for the host platform's HtmlUtil.
package com.intellij.xml.util;

import org.jetbrains.annotations.NotNull;

public final class HtmlUtil {
  private HtmlUtil() {
  }

  /** Whether the location is a web address (http://, https://, or protocol-relative //). */
  public static boolean hasHtmlPrefix(@NotNull String location) {
    String lower = location.toLowerCase();
    return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("//");
  }
}
