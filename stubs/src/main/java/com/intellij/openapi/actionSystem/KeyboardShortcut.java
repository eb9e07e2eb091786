// Stand-in for the host platform's KeyboardShortcut: one or two keystrokes.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.KeyStroke;

/**
 * Lacks equals, so shortcuts of equal keystrokes differ here, unlike the platform's class.
 */
public class KeyboardShortcut extends Shortcut {
  private final KeyStroke myFirstKeyStroke;
  private final KeyStroke mySecondKeyStroke;

  public KeyboardShortcut(@NotNull KeyStroke firstKeyStroke, @Nullable KeyStroke secondKeyStroke) {
    myFirstKeyStroke = firstKeyStroke;
    mySecondKeyStroke = secondKeyStroke;
  }

  public @NotNull KeyStroke getFirstKeyStroke() {
    return myFirstKeyStroke;
  }

  public @Nullable KeyStroke getSecondKeyStroke() {
    return mySecondKeyStroke;
  }

  @Override
  public String toString() {
    return myFirstKeyStroke + (mySecondKeyStroke != null ? ", " + mySecondKeyStroke : "");
  }
}
