// Stand-in for the host platform's StringUtil: string helpers.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StringUtil {
  private StringUtil() {
  }

  /** The text without the quotes (single or double) around it, if it has them. */
  public static @NotNull String stripQuotesAroundValue(@NotNull String text) {
    if (text.length() > 0 && (text.charAt(0) == '"' || text.charAt(0) == '\'')) text = text.substring(1);
    if (text.length() > 0 && (text.charAt(text.length() - 1) == '"' || text.charAt(text.length() - 1) == '\'')) {
      text = text.substring(0, text.length() - 1);
    }
    return text;
  }

  public static @NotNull String notNullize(@Nullable String s) {
    return s == null ? "" : s;
  }

  public static @NotNull String notNullize(@Nullable String s, @NotNull String defaultValue) {
    return s == null ? defaultValue : s;
  }

  @Contract("null -> true")
  /** The text, or the default when the text is null or empty. */
  public static String defaultIfEmpty(@Nullable String value, String defaultValue) {
    return value == null || value.isEmpty() ? defaultValue : value;
  }

  public static boolean isEmpty(@Nullable CharSequence s) {
    return s == null || s.length() == 0;
  }

  @Contract("null -> false")
  public static boolean isNotEmpty(@Nullable CharSequence s) {
    return s != null && s.length() > 0;
  }

  @Contract("null -> true")
  public static boolean isEmptyOrSpaces(@Nullable CharSequence s) {
    return s == null || s.toString().trim().isEmpty();
  }

  public static @Nullable String nullize(@Nullable String s) {
    return isEmpty(s) ? null : s;
  }

  public static @NotNull String trimEnd(@NotNull String s, @NotNull String suffix) {
    return !suffix.isEmpty() && s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  public static @NotNull String trimStart(@NotNull String s, @NotNull String prefix) {
    return !prefix.isEmpty() && s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  public static @NotNull String trim(@Nullable String s) {
    return s == null ? "" : s.trim();
  }

  public static @NotNull String join(@NotNull Collection<?> items, @NotNull String separator) {
    StringBuilder result = new StringBuilder();
    for (Object item : items) {
      if (result.length() > 0) result.append(separator);
      result.append(item);
    }
    return result.toString();
  }

  public static <T> @NotNull String join(@NotNull Iterable<? extends T> items, @NotNull com.intellij.util.Function<? super T, String> f,
                                         @NotNull String separator) {
    StringBuilder result = new StringBuilder();
    for (T item : items) {
      if (result.length() > 0) result.append(separator);
      result.append(f.fun(item));
    }
    return result.toString();
  }

  public static boolean containsIgnoreCase(@NotNull String where, @NotNull String what) {
    return where.toLowerCase(java.util.Locale.ROOT).contains(what.toLowerCase(java.util.Locale.ROOT));
  }

  public static <T> @NotNull String join(T @NotNull [] items, @NotNull com.intellij.util.Function<? super T, String> f, @NotNull String separator) {
    return join(java.util.Arrays.asList(items), f, separator);
  }

  public static @NotNull String join(String @NotNull [] items, @NotNull String separator) {
    return join(java.util.Arrays.asList(items), separator);
  }

  /** A duration as "1 h 2 m 3 s 45 ms", leaving out the leading zero units. */
  public static @NotNull String formatDuration(long millis) {
    long[] sizes = {3_600_000, 60_000, 1000, 1};
    String[] units = {"h", "m", "s", "ms"};
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < sizes.length; i++) {
      long n = millis / sizes[i];
      millis %= sizes[i];
      if (n == 0 && (result.length() == 0 || i == sizes.length - 1)) continue;
      if (result.length() > 0) result.append(' ');
      result.append(n).append(' ').append(units[i]);
    }
    return result.length() == 0 ? "0 ms" : result.toString();
  }

  public static boolean containsChar(@NotNull String s, char c) {
    return s.indexOf(c) >= 0;
  }

  public static boolean equals(@Nullable CharSequence s1, @Nullable CharSequence s2) {
    if (s1 == null || s2 == null) return s1 == s2;
    return s1.toString().contentEquals(s2);
  }

  public static boolean startsWith(@NotNull CharSequence text, @NotNull CharSequence prefix) {
    return text.toString().startsWith(prefix.toString());
  }

  public static boolean endsWith(@NotNull CharSequence text, @NotNull CharSequence suffix) {
    return text.toString().endsWith(suffix.toString());
  }

  /** The parts between the separators, with the separators at their ends unless excluded, and empty parts unless excluded. */
  public static @NotNull List<String> split(@NotNull String s, @NotNull String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
    List<String> result = new ArrayList<>();
    int pos = 0;
    while (true) {
      int index = s.indexOf(separator, pos);
      int end = index < 0 ? s.length() : excludeSeparator ? index : index + separator.length();
      String part = s.substring(pos, end);
      if (!excludeEmptyStrings || !part.isEmpty()) result.add(part);
      if (index < 0) break;
      pos = index + separator.length();
    }
    return result;
  }

  public static @NotNull List<String> split(@NotNull String s, @NotNull String separator) {
    List<String> result = new ArrayList<>();
    int pos = 0;
    while (true) {
      int index = s.indexOf(separator, pos);
      String part = index < 0 ? s.substring(pos) : s.substring(pos, index);
      if (!part.isEmpty()) result.add(part);
      if (index < 0) break;
      pos = index + separator.length();
    }
    return result;
  }

  public static @NotNull String capitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  public static @NotNull String repeat(@NotNull String s, int count) {
    return s.repeat(Math.max(0, count));
  }

  public static @NotNull String convertLineSeparators(@NotNull String text) {
    return text.replace("\r\n", "\n").replace('\r', '\n');
  }

  public static int parseInt(@Nullable String string, int defaultValue) {
    try {
      return string == null ? defaultValue : Integer.parseInt(string.trim());
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static @NotNull String pluralize(@NotNull String word) {
    // Only appends "s", or "es" after a final "s", so "entry" gives "entrys"; the platform's
    // version applies English rules such as "y" to "ies".
    return word.endsWith("s") ? word + "es" : word + "s";
  }

  /** The lines of the text, empty ones left out; "\n", "\r\n" and "\r" all end a line. */
  public static String @NotNull [] splitByLines(@NotNull String text) {
    List<String> lines = new ArrayList<>();
    for (String line : text.split("\r\n|\r|\n")) {
      if (!line.isEmpty()) lines.add(line);
    }
    return lines.toArray(new String[0]);
  }

  public static @NotNull String escapeXml(@NotNull String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  public static @NotNull String unescapeXml(@NotNull String text) {
    return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
  }

  /** Compares as people sort: runs of digits by their number ("Profile 2" before "Profile 10"), letters without case
   * first, then with case. */
  public static int naturalCompare(@Nullable String s1, @Nullable String s2) {
    if (s1 == null || s2 == null) return s1 == null ? (s2 == null ? 0 : -1) : 1;
    int i = 0, j = 0;
    while (i < s1.length() && j < s2.length()) {
      char c1 = s1.charAt(i), c2 = s2.charAt(j);
      if (Character.isDigit(c1) && Character.isDigit(c2)) {
        int end1 = i, end2 = j;
        while (end1 < s1.length() && Character.isDigit(s1.charAt(end1))) end1++;
        while (end2 < s2.length() && Character.isDigit(s2.charAt(end2))) end2++;
        int result = new java.math.BigInteger(s1.substring(i, end1)).compareTo(new java.math.BigInteger(s2.substring(j, end2)));
        if (result != 0) return result;
        i = end1;
        j = end2;
        continue;
      }
      int result = Character.compare(Character.toLowerCase(c1), Character.toLowerCase(c2));
      if (result != 0) return result;
      i++;
      j++;
    }
    if (i < s1.length() || j < s2.length()) return i < s1.length() ? 1 : -1;
    return s1.compareTo(s2);
  }

  public static boolean equalsIgnoreCase(@Nullable CharSequence s1, @Nullable CharSequence s2) {
    if (s1 == null || s2 == null) return s1 == s2;
    return s1.toString().equalsIgnoreCase(s2.toString());
  }

  public static @NotNull String toLowerCase(@NotNull String s) {
    return s.toLowerCase(java.util.Locale.ROOT);
  }

  /** Escapes the characters that have a meaning in a regular expression. */
  public static @NotNull String escapeToRegexp(@NotNull String text) {
    StringBuilder result = new StringBuilder(text.length());
    for (char c : text.toCharArray()) {
      if ("\\^$.|?*+()[]{}/".indexOf(c) >= 0) result.append('\\');
      result.append(c);
    }
    return result.toString();
  }
  public static boolean contains(@NotNull CharSequence sequence, @NotNull CharSequence infix) {
    return indexOf(sequence, infix) >= 0;
  }

  public static int indexOf(@NotNull CharSequence sequence, @NotNull CharSequence infix) {
    return sequence.toString().indexOf(infix.toString());
  }

  public static int indexOf(@NotNull CharSequence sequence, char c) {
    return indexOf(sequence, c, 0);
  }

  public static int indexOf(@NotNull CharSequence sequence, char c, int start) {
    for (int i = Math.max(start, 0); i < sequence.length(); i++) {
      if (sequence.charAt(i) == c) return i;
    }
    return -1;
  }

  public static int indexOfAny(@NotNull String s, @NotNull String chars) {
    return indexOfAny(s, chars, 0, s.length());
  }

  /** The first index in [start, end) of a character that is one of chars, or -1. */
  public static int indexOfAny(@NotNull String s, @NotNull String chars, int start, int end) {
    for (int i = start; i < end; i++) {
      if (chars.indexOf(s.charAt(i)) >= 0) return i;
    }
    return -1;
  }

  public static int indexOfIgnoreCase(@NotNull String where, @NotNull String what, int fromIndex) {
    return where.toLowerCase(java.util.Locale.ROOT).indexOf(what.toLowerCase(java.util.Locale.ROOT), fromIndex);
  }

  /** The part after the last dot: "a.b.c" gives "c". */
  public static @NotNull String getShortName(@NotNull String fqName) {
    return fqName.substring(fqName.lastIndexOf('.') + 1);
  }

  /** Whether the text starts and ends with the same quote, ' or ". */
  public static boolean isQuotedString(@NotNull String s) {
    return s.length() > 1 && (s.charAt(0) == '\'' || s.charAt(0) == '"') && s.charAt(0) == s.charAt(s.length() - 1);
  }

  /** Null for a null or empty text, and with whitespace for one of whitespace only. */
  public static @Nullable String nullize(@Nullable String s, boolean nullizeSpaces) {
    return s == null || (nullizeSpaces ? s.trim().isEmpty() : s.isEmpty()) ? null : s;
  }

  /** The text without the quotes around it, when it has them. */
  public static @NotNull String unquoteString(@NotNull String s) {
    return isQuotedString(s) ? s.substring(1, s.length() - 1) : s;
  }

  /** The offset of the 0-based line and column in the text, or -1 when the text has no such line. */
  public static int lineColToOffset(@NotNull CharSequence text, int line, int col) {
    int offset = 0;
    for (int l = 0; l < line; l++) {
      offset = indexOf(text, '\n', offset);
      if (offset < 0) return -1;
      offset++;
    }
    return offset + col;
  }

  public static @NotNull String repeatSymbol(char c, int count) {
    return String.valueOf(c).repeat(Math.max(count, 0));
  }

  public static @NotNull String replace(@NotNull String text, @NotNull String from, @NotNull String to) {
    return text.replace(from, to);
  }

  /** Replaces each of the strings by its counterpart, scanning the text once from the start. */
  public static @NotNull String replace(@NotNull String text, @NotNull String[] from, @NotNull String[] to) {
    StringBuilder sb = new StringBuilder();
    outer:
    for (int i = 0; i < text.length(); ) {
      for (int j = 0; j < from.length; j++) {
        if (!from[j].isEmpty() && text.startsWith(from[j], i)) {
          sb.append(to[j]);
          i += from[j].length();
          continue outer;
        }
      }
      sb.append(text.charAt(i++));
    }
    return sb.toString();
  }

  public static boolean startsWithChar(@Nullable CharSequence s, char prefix) {
    return s != null && s.length() > 0 && s.charAt(0) == prefix;
  }

  public static boolean endsWithIgnoreCase(@NotNull String s, @NotNull String suffix) {
    return s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
  }

  public static boolean startsWithIgnoreCase(@NotNull String s, @NotNull String prefix) {
    return s.regionMatches(true, 0, prefix, 0, prefix.length());
  }

  public static char toUpperCase(char c) {
    return Character.toUpperCase(c);
  }

  /** The first maxLength characters of the text, with "..." after when it was cut and appendEllipsis. */
  public static @NotNull String first(@NotNull String text, int maxLength, boolean appendEllipsis) {
    return text.length() > maxLength ? text.substring(0, maxLength) + (appendEllipsis ? "..." : "") : text;
  }

  public static @NotNull String toUpperCase(@NotNull String s) {
    return s.toUpperCase(java.util.Locale.ENGLISH);
  }

  public static @NotNull String trimLeading(@NotNull String s) {
    return s.replaceAll("^\\s+", "");
  }

  public static @NotNull String trimTrailing(@NotNull String s) {
    return s.replaceAll("\\s+$", "");
  }

  /** The text with Java's escapes (\n, \t, \r, \\, \", \') read as the characters they stand for. */
  public static @NotNull String unescapeStringCharacters(@NotNull String s) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c != '\\' || i + 1 == s.length()) {
        sb.append(c);
        continue;
      }
      char next = s.charAt(++i);
      sb.append(switch (next) {
        case 'n' -> '\n';
        case 't' -> '\t';
        case 'r' -> '\r';
        // Any other escaped character, such as the "u" of a unicode escape, is kept without its
        // backslash; the platform's version also decodes the b, f and unicode escapes.
        default -> next;
      });
    }
    return sb.toString();
  }

  public static boolean isJavaIdentifierStart(char c) {
    return Character.isJavaIdentifierStart(c);
  }

  public static boolean isJavaIdentifierPart(char c) {
    return Character.isJavaIdentifierPart(c);
  }

  public static boolean isJavaIdentifier(@NotNull String text) {
    if (text.isEmpty() || !isJavaIdentifierStart(text.charAt(0))) return false;
    for (int i = 1; i < text.length(); i++) {
      if (!isJavaIdentifierPart(text.charAt(i))) return false;
    }
    return true;
  }

  public static boolean isWhiteSpace(char c) {
    return c == '\n' || c == '\t' || c == ' ' || c == '\r';
  }

  public static boolean containsAnyChar(@NotNull String value, @NotNull String chars) {
    for (int i = 0; i < chars.length(); i++) {
      if (value.indexOf(chars.charAt(i)) >= 0) return true;
    }
    return false;
  }

  /** The line breaks in the text (\n, \r\n and \r each one). */
  public static int getLineBreakCount(@NotNull CharSequence text) {
    int count = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\n' || c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n')) count++;
    }
    return count;
  }

  public static int countChars(@NotNull CharSequence text, char c) {
    int count = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == c) count++;
    }
    return count;
  }

  public static @NotNull String decapitalize(@NotNull String s) {
    // Lowers the first letter whenever it is upper case, so "URL" gives "uRL"; the platform's
    // version leaves a word whose first two letters are capitals unchanged.
    return s.isEmpty() || !Character.isUpperCase(s.charAt(0)) ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }

  /** The text before the last dot, or empty. */
  public static @NotNull String getPackageName(@NotNull String fqName) {
    int dot = fqName.lastIndexOf('.');
    return dot < 0 ? "" : fqName.substring(0, dot);
  }

  public static @NotNull String replaceChar(@NotNull String text, char oldChar, char newChar) {
    return text.replace(oldChar, newChar);
  }

  /** Each word with its first letter in upper case. */
  public static @NotNull String toTitleCase(@NotNull String s) {
    StringBuilder result = new StringBuilder(s);
    boolean start = true;
    for (int i = 0; i < result.length(); i++) {
      char c = result.charAt(i);
      if (start && Character.isLetter(c)) result.setCharAt(i, Character.toUpperCase(c));
      start = !Character.isLetterOrDigit(c);
    }
    return result.toString();
  }

  /** The text as a Java string literal's contents: quotes, backslashes and control characters escaped. */
  public static @NotNull String escapeStringCharacters(@NotNull String s) {
    StringBuilder result = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '\n' -> result.append("\\n");
        case '\t' -> result.append("\\t");
        case '\r' -> result.append("\\r");
        case '"' -> result.append("\\\"");
        case '\\' -> result.append("\\\\");
        // Other control characters pass through unchanged in this stub; the platform's version
        // writes them as b, f or unicode escapes.
        default -> result.append(c);
      }
    }
    return result.toString();
  }

  public static boolean containsAlphaCharacters(@NotNull String s) {
    for (int i = 0; i < s.length(); i++) {
      if (Character.isLetter(s.charAt(i))) return true;
    }
    return false;
  }

  /** The text in bold, for a label that shows HTML. */
  public static @NotNull String htmlEmphasize(@NotNull String text) {
    return "<b><code>" + escapeXml(text) + "</code></b>";
  }
}
