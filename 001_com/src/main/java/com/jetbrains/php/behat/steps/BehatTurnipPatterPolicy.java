package com.jetbrains.php.behat.steps;

import org.jetbrains.annotations.NotNull;

/**
 * A pattern in the plain ("turnip") form: I have :count apple(s) in the basket/bag. A :placeholder matches a quoted
 * string, a number or a word; (text) is optional; word/word is either word; the rest matches itself. The result is a
 * regular expression of the whole step text.
 */
public class BehatTurnipPatterPolicy implements BehatPatternPolicy {
  public static final BehatTurnipPatterPolicy INSTANCE = new BehatTurnipPatterPolicy();
  static final String PLACEHOLDER = "(\"[^\"]*\"|'[^']*'|[-\\w.]+)";

  @Override
  public boolean isApplicable(@NotNull String pattern) {
    return !pattern.trim().isEmpty() && !BehatRegexPatternPolicy.INSTANCE.isApplicable(pattern);
  }

  @Override
  @NotNull
  public String process(@NotNull String pattern) {
    String text = pattern.trim();
    StringBuilder regex = new StringBuilder("^");
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (c == ':' && i + 1 < text.length() && Character.isJavaIdentifierStart(text.charAt(i + 1))) {
        int end = i + 1;
        while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) {
          end++;
        }
        regex.append(PLACEHOLDER);
        i = end;
      }
      else if (c == '(' && text.indexOf(')', i) > i) {
        int end = text.indexOf(')', i);
        regex.append("(?:").append(quote(text.substring(i + 1, end))).append(")?");
        i = end + 1;
      }
      else if (c != ' ' && c != '/' && c != ':' && c != '(') {
        int end = i;
        while (end < text.length() && " :(".indexOf(text.charAt(end)) < 0) {
          end++;
        }
        String word = text.substring(i, end);
        if (word.contains("/")) {
          StringBuilder alternatives = new StringBuilder("(?:");
          String[] parts = word.split("/", -1);
          for (int p = 0; p < parts.length; p++) {
            alternatives.append(p > 0 ? "|" : "").append(quote(parts[p]));
          }
          regex.append(alternatives).append(')');
        }
        else {
          regex.append(quote(word));
        }
        i = end;
      }
      else {
        regex.append(quote(String.valueOf(c)));
        i++;
      }
    }
    return regex.append('$').toString();
  }

  private static String quote(String text) {
    StringBuilder result = new StringBuilder();
    for (char c : text.toCharArray()) {
      if ("\\^$.|?*+()[]{}".indexOf(c) >= 0) {
        result.append('\\');
      }
      result.append(c);
    }
    return result.toString();
  }
}
