// Stand-in for the host platform's XDebuggerBundle: the texts of the host's debugger that the parts show.
package com.intellij.xdebugger;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.Map;

public final class XDebuggerBundle {
  private static final Map<String, String> TEXTS = Map.of("xbreakpoint.reached.text", "Breakpoint reached:");

  private XDebuggerBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    String text = TEXTS.get(key);
    if (text == null) throw new IllegalArgumentException("no text " + key);
    return MessageFormat.format(text, params);
  }
}
