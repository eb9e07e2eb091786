package com.intellij.dbm.oracle;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of reading an Oracle schema.
 */
final class OraRevEngUtils {
  /** Names Oracle makes up for unnamed objects, such as SYS_C0012345 or SYS_IL0000074562C00002$$. */
  static final Pattern surrogateNamePattern = Pattern.compile("SYS_[A-Z]*\\d[A-Z0-9_$#]*");

  private OraRevEngUtils() {
  }

  static boolean matches(@Nullable String name, @NotNull Pattern pattern) {
    return name != null && pattern.matcher(name).matches();
  }
}
