// Stand-in for the host platform's KeymapUtil: the text of a shortcut, such as "Alt+Insert".
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public final class KeymapUtil {
  private KeymapUtil() {
  }

  public static @NotNull String getShortcutText(@NotNull Shortcut shortcut) {
    if (!(shortcut instanceof KeyboardShortcut)) return shortcut.toString();
    KeyboardShortcut keyboardShortcut = (KeyboardShortcut)shortcut;
    String text = getKeystrokeText(keyboardShortcut.getFirstKeyStroke());
    KeyStroke second = keyboardShortcut.getSecondKeyStroke();
    return second == null ? text : text + ", " + getKeystrokeText(second);
  }

  /** The text of the action's first keyboard shortcut; "" when it has none (or there is no action). */
  public static @NotNull String getFirstKeyboardShortcutText(@org.jetbrains.annotations.Nullable com.intellij.openapi.actionSystem.AnAction action) {
    if (action == null) return "";
    for (Shortcut shortcut : action.getShortcutSet().getShortcuts()) {
      if (shortcut instanceof KeyboardShortcut) return getShortcutText(shortcut);
    }
    return "";
  }

  public static @NotNull String getKeystrokeText(@NotNull KeyStroke keyStroke) {
    String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
    String key = KeyEvent.getKeyText(keyStroke.getKeyCode());
    return modifiers.isEmpty() ? key : modifiers + "+" + key;
  }
}
