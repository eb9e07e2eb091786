// Stand-in for the host platform's PopupStep: one level of a popup's choices.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.Nullable;

public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;

  @Nullable String getTitle();

  @Nullable PopupStep<?> onChosen(T selectedValue, boolean finalChoice);
}
