// Stand-in for the host platform's JsonUtil: writes a string as a JSON string literal.
package org.jetbrains.io;

import org.jetbrains.annotations.NotNull;

public final class JsonUtil {
  private JsonUtil() {
  }

  public static void escape(@NotNull CharSequence value, @NotNull StringBuilder sb) {
    sb.append('"');
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '"' -> sb.append("\\\"");
        case '\\' -> sb.append("\\\\");
        case '\n' -> sb.append("\\n");
        case '\r' -> sb.append("\\r");
        case '\t' -> sb.append("\\t");
        case '\b' -> sb.append("\\b");
        case '\f' -> sb.append("\\f");
        default -> {
          if (c < 0x20) sb.append(String.format("\\u%04x", (int)c));
          else sb.append(c);
        }
      }
    }
    sb.append('"');
  }
}
