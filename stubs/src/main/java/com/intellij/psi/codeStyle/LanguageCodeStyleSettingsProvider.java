// Stand-in for the host platform's LanguageCodeStyleSettingsProvider: a language's code style: the defaults of its
// common options (registered as langCodeStyleSettingsProvider), and what its settings page shows.
package com.intellij.psi.codeStyle;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageCodeStyleSettingsProvider {
  public static final ExtensionPointName<LanguageCodeStyleSettingsProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.langCodeStyleSettingsProvider");

  public enum SettingsType {
    BLANK_LINES_SETTINGS, SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, INDENT_SETTINGS, LANGUAGE_SPECIFIC
  }

  public abstract @NotNull Language getLanguage();

  public abstract String getCodeSample(@NotNull SettingsType settingsType);

  public DisplayPriority getDisplayPriority() {
    return DisplayPriority.LANGUAGE_SETTINGS;
  }

  public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
  }

  /** The common options of the language as they are until a scheme sets them. */
  public @Nullable CommonCodeStyleSettings getDefaultCommonSettings() {
    return null;
  }

  public @Nullable IndentOptionsEditor getIndentOptionsEditor() {
    return null;
  }

  /** The right margin of the page's preview; -1: the scheme's. */
  public int getRightMargin(@NotNull SettingsType settingsType) {
    return -1;
  }

  /** The provider registered for the language, else null. */
  public static @Nullable LanguageCodeStyleSettingsProvider forLanguage(@NotNull Language language) {
    for (LanguageCodeStyleSettingsProvider provider : EP_NAME.getExtensionList()) {
      if (provider.getLanguage() == language) return provider;
    }
    return null;
  }
}
