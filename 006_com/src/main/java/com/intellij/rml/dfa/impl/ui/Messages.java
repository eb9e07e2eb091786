/*
 * Looks up message texts by key in a resource bundle loaded once, filling placeholders with
 * MessageFormat.
 */
package com.intellij.rml.dfa.impl.ui;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the engine's messages, read from the bundle beside this class.
 */
public final class Messages {
  private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.intellij.rml.dfa.impl.ui.messages");

  private Messages() {
  }

  public static String getString(String key, Object... params) {
    try {
      String text = BUNDLE.getString(key);
      // Without params the text comes back raw, so its quotes and braces are not read as
      // MessageFormat syntax.
      return params.length == 0 ? text : MessageFormat.format(text, params);
    }
    catch (MissingResourceException e) {
      return '!' + key + '!';
    }
  }
}
