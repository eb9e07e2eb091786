// Stand-in for the host platform's ParametersListUtil: splits and joins command-line arguments, quoting those with blanks.
package com.intellij.util.execution;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class ParametersListUtil {
  private ParametersListUtil() {
  }

  public static @NotNull List<String> parse(@NotNull String string) {
    List<String> result = new ArrayList<>();
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean hasToken = false;
    for (int i = 0; i < string.length(); i++) {
      char c = string.charAt(i);
      if (c == '"') {
        inQuotes = !inQuotes;
        hasToken = true;
      }
      else if (c == '\\' && inQuotes && i + 1 < string.length() && string.charAt(i + 1) == '"') {
        current.append('"');
        i++;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (hasToken) result.add(current.toString());
        current.setLength(0);
        hasToken = false;
      }
      else {
        current.append(c);
        hasToken = true;
      }
    }
    if (hasToken) result.add(current.toString());
    return result;
  }

  public static @NotNull String join(@NotNull List<String> parameters) {
    StringBuilder result = new StringBuilder();
    for (String parameter : parameters) {
      if (result.length() > 0) result.append(' ');
      result.append(parameter.isEmpty() || parameter.chars().anyMatch(Character::isWhitespace)
                    ? "\"" + parameter.replace("\"", "\\\"") + "\"" : parameter);
    }
    return result.toString();
  }
}
