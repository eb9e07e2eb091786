// Stand-in for the host platform's JBPopupFactory: makes list popups. A popup is a real Swing popup menu where there is a
// display; the host (and its verbs) can find the one shown last through getLastShownPopup() and choose in it with
// choose(), as a user's click would.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.awt.Component;
import java.awt.GraphicsEnvironment;

public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();
  private static volatile HostListPopup ourLastShown;

  public static @NotNull JBPopupFactory getInstance() {
    return INSTANCE;
  }

  public static @Nullable HostListPopup getLastShownPopup() {
    return ourLastShown;
  }

  public @NotNull ListPopup createListPopup(@NotNull ListPopupStep<?> step) {
    return new HostListPopup(step);
  }

  /** The host's list popup. */
  public static final class HostListPopup implements ListPopup {
    private final ListPopupStep<?> myStep;
    private JPopupMenu myMenu;
    private boolean myVisible;

    HostListPopup(ListPopupStep<?> step) {
      myStep = step;
    }

    @Override
    public @NotNull ListPopupStep<?> getListStep() {
      return myStep;
    }

    /** The text of each choice, in order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public @NotNull java.util.List<String> getTexts() {
      java.util.List<String> texts = new java.util.ArrayList<>();
      for (Object value : myStep.getValues()) texts.add(((ListPopupStep)myStep).getTextFor(value));
      return texts;
    }

    /** Chooses the value at the index, as a click on it does, and closes the popup. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void choose(int index) {
      cancel();
      ((ListPopupStep)myStep).onChosen(myStep.getValues().get(index), true);
    }

    @Override
    public void show(@NotNull RelativePoint point) {
      showAt(point.getComponent(), point.getPoint().x, point.getPoint().y);
    }

    @Override
    public void showInCenterOf(@NotNull Component component) {
      showAt(component, component.getWidth() / 2, component.getHeight() / 2);
    }

    private void showAt(Component component, int x, int y) {
      myVisible = true;
      ourLastShown = this;
      if (GraphicsEnvironment.isHeadless() || !component.isShowing()) return;
      myMenu = new JPopupMenu(myStep.getTitle());
      java.util.List<String> texts = getTexts();
      for (int i = 0; i < texts.size(); i++) {
        int index = i;
        JMenuItem item = new JMenuItem(texts.get(i));
        item.addActionListener(e -> choose(index));
        myMenu.add(item);
      }
      myMenu.show(component, x, y);
    }

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    @Override
    public void cancel() {
      myVisible = false;
      if (myMenu != null) myMenu.setVisible(false);
      if (ourLastShown == this) ourLastShown = null;
    }
  }
}
