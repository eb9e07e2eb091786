/*
 * Formats localized database-tool messages: each call looks up the bundle by its name, takes the
 * pattern stored under the key, and fills its placeholders with the parameters through
 * MessageFormat.
 */
package com.intellij.database;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Messages of the database tools, read from messages/DatabaseBundle.properties.
 */
public final class DatabaseMessages {
  private static final String BUNDLE = "messages.DatabaseBundle";

  private DatabaseMessages() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
