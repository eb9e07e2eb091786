// Stand-in for the host platform's Keymap: the shortcuts of actions by id.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;
import org.jetbrains.annotations.NotNull;

public interface Keymap {
  Shortcut @NotNull [] getShortcuts(String actionId);
}
