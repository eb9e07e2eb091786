// Stand-in for the host platform's ListPopupImpl: a list popup over a step whose items a renderer draws; the stand-in
// shows the host's list popup of the step's texts (the renderer draws nothing there).
package com.intellij.ui.popup.list;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListPopupStep;
import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.ListCellRenderer;
import java.awt.Component;
import java.awt.Dimension;

public class ListPopupImpl implements ListPopup {
  private final ListPopup myPopup;
  private String myAdText;

  public ListPopupImpl(@NotNull ListPopupStep<?> step) {
    myPopup = JBPopupFactory.getInstance().createListPopup(step);
  }

  /** The renderer of the items. */
  protected ListCellRenderer getListElementRenderer() {
    return new PopupListElementRenderer(this);
  }

  /** The hint at the popup's bottom. */
  public void setAdText(@Nullable String text) {
    myAdText = text;
  }

  public @Nullable String getAdText() {
    return myAdText;
  }

  @Override
  public void show(@NotNull RelativePoint point) {
    myPopup.show(point);
  }

  @Override
  public void showInCenterOf(@NotNull Component component) {
    myPopup.showInCenterOf(component);
  }

  @Override
  public void showInBestPositionFor(@NotNull DataContext dataContext) {
    myPopup.showInBestPositionFor(dataContext);
  }

  @Override
  public void cancel() {
    myPopup.cancel();
  }

  @Override
  public void setMinimumSize(@Nullable Dimension size) {
    myPopup.setMinimumSize(size);
  }

  @Override
  public void showUnderneathOf(@NotNull Component component) {
    myPopup.showUnderneathOf(component);
  }
}
