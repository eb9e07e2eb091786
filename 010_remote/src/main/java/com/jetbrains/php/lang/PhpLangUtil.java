package com.jetbrains.php.lang;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rules of PHP names.
 */
public final class PhpLangUtil {
  private PhpLangUtil() {
  }

  /**
   * Class names are compared without case, as PHP does; a leading backslash does not count.
   */
  public static boolean equalsClassNames(@Nullable CharSequence name1, @Nullable CharSequence name2) {
    if (name1 == null || name2 == null) {
      return name1 == name2;
    }
    return trimLeadingSlash(name1.toString()).equalsIgnoreCase(trimLeadingSlash(name2.toString()));
  }

  /**
   * The last part of a qualified name: \A\B\C gives C.
   */
  @NotNull
  public static String toShortName(@NotNull String fqn) {
    int slash = fqn.lastIndexOf('\\');
    return slash < 0 ? fqn : fqn.substring(slash + 1);
  }

  @NotNull
  static String trimLeadingSlash(@NotNull String name) {
    return name.startsWith("\\") ? name.substring(1) : name;
  }
}
