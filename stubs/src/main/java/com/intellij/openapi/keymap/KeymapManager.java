// Stand-in for the host platform's KeymapManager: the active keymap, which gives the host's usual keys of its own actions.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.IdeActions;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Shortcut;
import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

public class KeymapManager {
  private static final KeymapManager INSTANCE = new KeymapManager();
  /**
   * Only these two actions have keys; every other id gives no shortcut, unlike the platform's full
   * keymaps.
   */
  private static final Map<String, Shortcut[]> DEFAULT = Map.of(
    IdeActions.ACTION_NEW_ELEMENT, new Shortcut[]{new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.ALT_DOWN_MASK), null)},
    "Synchronize", new Shortcut[]{new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK), null)});

  public static @NotNull KeymapManager getInstance() {
    return INSTANCE;
  }

  public @NotNull Keymap getActiveKeymap() {
    return actionId -> DEFAULT.getOrDefault(actionId, new Shortcut[0]).clone();
  }
}
