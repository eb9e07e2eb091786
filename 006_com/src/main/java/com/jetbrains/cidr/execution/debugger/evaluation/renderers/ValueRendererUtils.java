package com.jetbrains.cidr.execution.debugger.evaluation.renderers;

import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import org.jetbrains.annotations.Nullable;

/**
 * Reads what the debugger's descriptions of values hold.
 */
public final class ValueRendererUtils {
  private ValueRendererUtils() {
  }

  /** The text of the first string literal of a value's description (unescaped), or null when it has none. */
  public static @Nullable String extractRichValueStringContent(@Nullable String description) {
    if (description == null) return null;
    int start = description.indexOf('"');
    if (start < 0) return null;
    int end = start + 1;
    while (end < description.length() && description.charAt(end) != '"') end += description.charAt(end) == '\\' ? 2 : 1;
    return end < description.length() ? DebuggerDriver.unescapeString(description.substring(start, end + 1)) : null;
  }
}
