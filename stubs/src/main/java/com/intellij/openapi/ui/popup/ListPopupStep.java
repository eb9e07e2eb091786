// Stand-in for the host platform's ListPopupStep: the values of a list popup and their texts.
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.List;

public interface ListPopupStep<T> extends PopupStep<T> {
  @NotNull List<T> getValues();

  @NotNull String getTextFor(T value);

  Icon getIconFor(T value);
}
