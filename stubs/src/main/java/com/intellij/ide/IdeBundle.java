// Stand-in for the host platform's IdeBundle: the host's own texts; the stand-in has only those the parts ask for.
package com.intellij.ide;

import java.text.MessageFormat;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class IdeBundle {
  private static final Map<String, String> TEXTS = Map.of("progress.download.0.title", "Downloading {0}");

  private IdeBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    String text = TEXTS.get(key);
    return text == null ? "!" + key + "!" : MessageFormat.format(text, params);
  }
}
