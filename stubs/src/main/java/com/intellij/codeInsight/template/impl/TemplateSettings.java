// Stand-in for the host platform's TemplateSettings: the live templates the user and the plug-ins defined, by key and
// group. The stand-in has none: neither a user's nor a bundled set is read, so no key finds a template.
package com.intellij.codeInsight.template.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateSettings {
  private static final TemplateSettings INSTANCE = new TemplateSettings();

  public static @NotNull TemplateSettings getInstance() {
    return INSTANCE;
  }

  public @Nullable TemplateImpl getTemplate(@NotNull String key, @NotNull String group) {
    return null;
  }
}
