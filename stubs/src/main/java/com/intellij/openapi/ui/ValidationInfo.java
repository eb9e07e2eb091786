// Stand-in for the host platform's ValidationInfo: what is wrong in a dialog, and where.
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public class ValidationInfo {
  public final String message;
  public final JComponent component;
  public boolean okEnabled;

  public ValidationInfo(@NotNull String message, @Nullable JComponent component) {
    this.message = message;
    this.component = component;
  }

  public ValidationInfo(@NotNull String message) {
    this(message, null);
  }

  /** The problem is shown, but the dialog can still be confirmed. */
  public @NotNull ValidationInfo withOKEnabled() {
    okEnabled = true;
    return this;
  }
}
