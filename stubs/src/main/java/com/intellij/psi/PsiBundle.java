// Stand-in for the host platform's PsiBundle: the host's texts about the code model that plug-ins use.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.Map;

public final class PsiBundle {
  private static final Map<String, String> TEXTS = Map.of("psi.search.scope.project", "Project Files");

  private PsiBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    String text = TEXTS.get(key);
    if (text == null) throw new java.util.MissingResourceException("no text " + key, PsiBundle.class.getName(), key);
    return MessageFormat.format(text, params);
  }
}
