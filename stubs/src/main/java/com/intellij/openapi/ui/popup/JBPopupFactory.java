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

  /** How the user picks in an action group popup; the stand-in's popups are picked by text. */
  public enum ActionSelectionAid {NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS}

  public @NotNull ListPopup createActionGroupPopup(@Nullable String title, @NotNull com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                                   @NotNull com.intellij.openapi.actionSystem.DataContext dataContext,
                                                   @Nullable ActionSelectionAid selectionAid, boolean showDisabledActions) {
    return createActionGroupPopup(title, actionGroup, dataContext, selectionAid == ActionSelectionAid.NUMBERING, showDisabledActions,
                                  selectionAid == ActionSelectionAid.MNEMONICS, null, -1, null);
  }

  public @NotNull ListPopup createListPopup(@NotNull ListPopupStep<?> step) {
    return new HostListPopup(step);
  }

  /**
   * A popup of the enabled actions of the group; choosing one runs it in the data context. The preselect condition
   * and the row limit only shape a list the stand-in does not draw.
   */
  public @NotNull ListPopup createActionGroupPopup(@Nullable String title, @NotNull com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                                   @NotNull com.intellij.openapi.actionSystem.DataContext dataContext,
                                                   boolean showNumbers, boolean showDisabledActions, boolean honorActionMnemonics,
                                                   @Nullable Runnable disposeCallback, int maxRowCount,
                                                   @Nullable com.intellij.openapi.util.Condition<com.intellij.openapi.actionSystem.AnAction> preselectActionCondition) {
    java.util.List<com.intellij.openapi.actionSystem.AnAction> actions = new java.util.ArrayList<>();
    java.util.Map<com.intellij.openapi.actionSystem.AnAction, com.intellij.openapi.actionSystem.Presentation> presentations = new java.util.HashMap<>();
    for (com.intellij.openapi.actionSystem.AnAction action : actionGroup.getChildren(null)) {
      // Separators are dropped and a nested group stays one plain entry whose choice runs the
      // group, where the platform draws separator lines and flattens a group or opens it as a
      // submenu.
      if (action instanceof com.intellij.openapi.actionSystem.Separator) continue;
      com.intellij.openapi.actionSystem.AnActionEvent e =
        new com.intellij.openapi.actionSystem.AnActionEvent(dataContext, action.getTemplatePresentation().clone(), "popup");
      action.update(e);
      if (!e.getPresentation().isVisible() || !showDisabledActions && !e.getPresentation().isEnabled()) continue;
      actions.add(action);
      presentations.put(action, e.getPresentation());
    }
    return new HostListPopup(new ListPopupStep<com.intellij.openapi.actionSystem.AnAction>() {
      @Override
      public @NotNull java.util.List<com.intellij.openapi.actionSystem.AnAction> getValues() {
        return actions;
      }

      @Override
      public @NotNull String getTextFor(com.intellij.openapi.actionSystem.AnAction value) {
        String text = presentations.get(value).getText();
        return text == null ? "" : text;
      }

      @Override
      public javax.swing.Icon getIconFor(com.intellij.openapi.actionSystem.AnAction value) {
        return presentations.get(value).getIcon();
      }

      @Override
      public @Nullable String getTitle() {
        return title;
      }

      @Override
      public @Nullable PopupStep<?> onChosen(com.intellij.openapi.actionSystem.AnAction selectedValue, boolean finalChoice) {
        selectedValue.actionPerformed(new com.intellij.openapi.actionSystem.AnActionEvent(dataContext, presentations.get(selectedValue), "popup"));
        // The dispose callback runs only after a choice; the platform runs it whenever the popup
        // closes, cancel included.
        if (disposeCallback != null) disposeCallback.run();
        return null;
      }
    });
  }

  /** A balloon with the component: a tooltip-like window where there is a display. */
  public @NotNull BalloonBuilder createBalloonBuilder(@NotNull javax.swing.JComponent content) {
    return new BalloonBuilder() {
      private long myFadeoutTime;
      private java.awt.Insets myInsets = new java.awt.Insets(0, 0, 0, 0);

      @Override
      public @NotNull BalloonBuilder setFadeoutTime(long fadeoutTime) {
        myFadeoutTime = fadeoutTime;
        return this;
      }

      @Override
      public @NotNull BalloonBuilder setContentInsets(@NotNull java.awt.Insets insets) {
        myInsets = insets;
        return this;
      }

      @Override
      public @NotNull Balloon createBalloon() {
        return new Balloon() {
          private javax.swing.JWindow myWindow;

          @Override
          public void show(@NotNull RelativePoint target, @NotNull Position preferredPosition) {
            if (GraphicsEnvironment.isHeadless() || !target.getComponent().isShowing()) return;
            myWindow = new javax.swing.JWindow();
            content.setBorder(javax.swing.BorderFactory.createEmptyBorder(myInsets.top, myInsets.left, myInsets.bottom, myInsets.right));
            myWindow.add(content);
            myWindow.pack();
            java.awt.Point p = new java.awt.Point(target.getPoint());
            javax.swing.SwingUtilities.convertPointToScreen(p, target.getComponent());
            // Only above moves the window; below, atLeft and atRight all put its top-left corner
            // at the point, with no pointer.
            myWindow.setLocation(p.x, preferredPosition == Position.above ? p.y - myWindow.getHeight() : p.y);
            myWindow.setVisible(true);
            if (myFadeoutTime > 0) {
              javax.swing.Timer timer = new javax.swing.Timer((int)myFadeoutTime, e -> hide());
              timer.setRepeats(false);
              timer.start();
            }
          }

          @Override
          public void hide() {
            if (myWindow != null) myWindow.dispose();
          }
        };
      }
    };
  }

  /** The host's list popup. */
  public static final class HostListPopup implements ListPopup {
    private final ListPopupStep<?> myStep;
    private JPopupMenu myMenu;
    private java.awt.Dimension myMinimumSize;

    HostListPopup(ListPopupStep<?> step) {
      myStep = step;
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
      // The step that onChosen returns is ignored, where the platform opens it as the next level.
      cancel();
      ((ListPopupStep)myStep).onChosen(myStep.getValues().get(index), true);
    }

    @Override
    public void show(@NotNull RelativePoint point) {
      showAt(point.getComponent(), point.getPoint().x, point.getPoint().y);
    }

    @Override
    public void showInCenterOf(@NotNull Component component) {
      // The menu's top-left corner goes to the component's center, not the menu's center as in the
      // platform.
      showAt(component, component.getWidth() / 2, component.getHeight() / 2);
    }

    private void showAt(Component component, int x, int y) {
      ourLastShown = this;
      if (GraphicsEnvironment.isHeadless() || !component.isShowing()) return;
      myMenu = new JPopupMenu(myStep.getTitle());
      if (myMinimumSize != null) myMenu.setMinimumSize(myMinimumSize);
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
    public void setMinimumSize(@Nullable java.awt.Dimension size) {
      myMinimumSize = size;
    }

    @Override
    public void showInBestPositionFor(@NotNull com.intellij.openapi.actionSystem.DataContext dataContext) {
      Object component = dataContext.getData("contextComponent");
      if (component instanceof Component) showAt((Component)component, 0, 0);
      else ourLastShown = this;
    }

    @Override
    public void showUnderneathOf(@NotNull Component component) {
      showAt(component, 0, component.getHeight());
    }

    @Override
    public void cancel() {
      if (myMenu != null) myMenu.setVisible(false);
      if (ourLastShown == this) ourLastShown = null;
    }
  }
}
