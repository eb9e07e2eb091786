// Stand-in for the host platform's LanguageExtension: the extension registered under a name for a language, found for a
// language or, failing that, for its base languages.
package com.intellij.lang;

import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LanguageExtension<T> {
  private final String myEpName;

  public LanguageExtension(@NotNull String epName) {
    myEpName = epName;
  }

  public @Nullable T forLanguage(@NotNull Language language) {
    List<T> all = allForLanguage(language);
    return all.isEmpty() ? null : all.get(0);
  }

  /** The extensions for the language itself, else for the nearest base language that has some. */
  @SuppressWarnings("unchecked")
  public @NotNull List<T> allForLanguage(@NotNull Language language) {
    PluginRegistry registry = PluginRegistry.getInstance();
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      List<T> result = new ArrayList<>();
      for (PluginRegistry.Registration r : registry.getRegistrations(myEpName)) {
        if (!l.getID().equals(r.attributes.get("language"))) continue;
        Object extension = registry.getExtension(r, host.Main.getProject());
        result.add((T)(extension instanceof LanguageExtensionPoint<?> bean ? bean.getInstance() : extension));
      }
      if (!result.isEmpty()) return result;
    }
    return List.of();
  }
}
