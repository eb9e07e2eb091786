// Stand-in for the host platform's BaseListPopupStep: a list popup step over a list of values.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public class BaseListPopupStep<T> implements ListPopupStep<T> {
  private final String myTitle;
  private final List<T> myValues;

  public BaseListPopupStep(@Nullable String title, @NotNull List<? extends T> values) {
    myTitle = title;
    myValues = new ArrayList<>(values);
  }

  @Override
  public @Nullable String getTitle() {
    return myTitle;
  }

  @Override
  public @NotNull List<T> getValues() {
    return myValues;
  }

  @Override
  public @NotNull String getTextFor(T value) {
    return String.valueOf(value);
  }

  @Override
  public Icon getIconFor(T value) {
    return null;
  }

  private int myDefaultOptionIndex = -1;

  /** The item selected when the popup shows. */
  public void setDefaultOptionIndex(int index) {
    myDefaultOptionIndex = index;
  }

  public int getDefaultOptionIndex() {
    return myDefaultOptionIndex;
  }

  /** The separator drawn above the value; none by default. */
  public @Nullable com.intellij.openapi.ui.popup.ListSeparator getSeparatorAbove(T value) {
    return null;
  }

  public boolean isSpeedSearchEnabled() {
    return false;
  }

  @Override
  public @Nullable PopupStep<?> onChosen(T selectedValue, boolean finalChoice) {
    return FINAL_CHOICE;
  }
}
