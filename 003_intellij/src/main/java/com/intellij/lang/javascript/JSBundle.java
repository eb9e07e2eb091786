/*
 * Looks up user-facing texts by key in a resource bundle and fills in placeholders.
 */
package com.intellij.lang.javascript;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * The texts of the JavaScript plug-in, from messages/JSBundle.properties.
 */
public class JSBundle {
  private static final String BUNDLE = "messages.JSBundle";

  private JSBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, @NotNull Object... params) {
    // An unknown key throws MissingResourceException.
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no parameters the pattern is returned as it is, so quotes and braces in it stay
    // literal. Otherwise MessageFormat replaces {0}, {1} and so on with the parameters in order.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
