/*
 * Looks up a message key in the messages.PhpBundle resource bundle and fills its {0}-style
 * placeholders with the given parameters through MessageFormat.
 */
package com.jetbrains.php;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Messages of the PHP support, read from messages/PhpBundle.properties.
 */
public final class PhpBundle {
  private static final String BUNDLE = "messages.PhpBundle";

  private PhpBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    // The bundle is fetched again on every call; a key missing from it makes ResourceBundle throw
    // MissingResourceException.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
