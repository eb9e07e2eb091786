/*
 * Formats the localized text for a key, looking the bundle up on every call and filling
 * MessageFormat placeholders such as {0} from the parameters.
 */
package com.jetbrains.php.behat;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Messages of the Behat support, read from messages/BehatBundle.properties.
 */
public final class BehatBundle {
  private static final String BUNDLE = "messages.BehatBundle";

  private BehatBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    // A key absent from the bundle throws MissingResourceException instead of returning a default.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
