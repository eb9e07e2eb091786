/*
 * Formats SQL support messages: the pattern for a key is read from the SqlBundle resource bundle
 * and its placeholders are filled from params.
 */
package com.intellij.sql;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Messages of the SQL support, read from messages/SqlBundle.properties.
 */
public final class SqlMessages {
  private static final String BUNDLE = "messages.SqlBundle";

  private SqlMessages() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    // The bundle is looked up on every call, and ResourceBundle caches it. A missing key throws
    // MissingResourceException.
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
