// Stand-in for the host platform's DialogUtil: a button text with '&' before its mnemonic letter.
package com.intellij.util.ui;

import javax.swing.AbstractButton;

public final class DialogUtil {
  private DialogUtil() {
  }

  /** Drops the marker from the button's text and makes the letter after it the mnemonic. */
  public static void registerMnemonic(AbstractButton button, char marker) {
    String text = button.getText();
    int index = text == null ? -1 : text.indexOf(marker);
    if (index < 0 || index + 1 >= text.length()) return;
    button.setText(text.substring(0, index) + text.substring(index + 1));
    button.setMnemonic(text.charAt(index + 1));
    button.setDisplayedMnemonicIndex(index);
  }
}
