// Stand-in for the host platform's CustomShortcutSet.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.KeyStroke;

/**
 * A fixed list of shortcuts, handed out as a fresh array copy on each read.
 */
public class CustomShortcutSet implements ShortcutSet {
  private final Shortcut[] myShortcuts;

  public CustomShortcutSet(Shortcut @NotNull ... shortcuts) {
    myShortcuts = shortcuts;
  }

  public CustomShortcutSet(@NotNull KeyStroke keyStroke) {
    this(new KeyboardShortcut(keyStroke, null));
  }

  @Override
  public Shortcut @NotNull [] getShortcuts() {
    return myShortcuts.clone();
  }
}
