/*
 * Base settings panel for a linter, with an Enable check box on top, an optional component to its
 * right and a main component below, each created by the subclass on first use. Toggling the check
 * box enables or disables the other components and then tells the subclass. State can be pushed
 * from any thread through setExtendedState, which keeps it in a volatile field until the UI thread
 * applies it. Until then getExtendedState returns that pending state, and afterwards it reads the
 * widgets.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.openapi.util.Ref;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSLinterBaseView<T extends JSLinterState> {

  private final boolean myFullModeDialog;

  private final JCheckBox myEnableCheckBox;
  /**
   * Holds a state that was set but not yet pushed into the widgets, and is null once that UI
   * update has run.
   */
  private volatile ExtendedLinterState<T> myDeferredState;
  /**
   * Kept as a Ref rather than the component itself, so a null from createTopRightComponent is
   * cached and the factory runs only once.
   */
  private Ref<Component> myTopRightComponentRef;
  private Component myCenterComponent;

  private JComponent myComponent;

  protected JSLinterBaseView() {
    this(false);
  }

  protected JSLinterBaseView(boolean fullModeDialog) {
    myFullModeDialog = fullModeDialog;
    myEnableCheckBox = new JBCheckBox("Enable");
    myEnableCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        onEnableChanged();
      }
    });
  }

  public boolean isFullModeDialog() {
    return myFullModeDialog;
  }

  @Nullable
  protected abstract Component createTopRightComponent();

  @NotNull
  protected abstract Component createCenterComponent();

  protected abstract void handleEnableStatusChanged(boolean isEnabled);

  @NotNull
  protected abstract T getState();

  protected abstract void setState(@NotNull T state);

  @NotNull
  public final JComponent getComponent() {
    // The panel is built once, and later calls reuse the same panel and subcomponents.
    if (myComponent == null) {
      Component topRightComponent = getTopRightComponent();
      JPanel topPanel = createTopPanel(myEnableCheckBox, topRightComponent);

      Component centerPanel = getCenterComponent();

      myComponent = createRootComponent(topPanel, centerPanel);
    }
    return myComponent;
  }

  private static JComponent createRootComponent(@NotNull Component top, @NotNull Component center) {
    JPanel root = new JPanel(new GridBagLayout());
    // The top row only stretches horizontally, while the center row gets all extra vertical space
    // through its weighty of 1.0.
    root.add(top, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 0, 0, 0), 0, 0));

    root.add(center, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
                                            new Insets(0, 0, 0, 0), 0, 0));
    return root;
  }

  public final void setExtendedState(@NotNull final ExtendedLinterState<T> extendedState) {
    // The lock pairs with the check inside the runnable, so an older update cannot clear a newer
    // deferred state.
    synchronized (this) {
      myDeferredState = extendedState;
    }
    // Widgets are touched only on the UI thread. After the state is applied, onEnableChanged
    // brings the enabled status of the components in line with the check box.
    UIUtil.invokeLaterIfNeeded(new Runnable() {
      @Override
      public void run() {
        myEnableCheckBox.setSelected(extendedState.isEnabled());
        setState(extendedState.getState());
        onEnableChanged();
        // A newer state set before this runs stays deferred until its own update runs. After that,
        // reads come from the widgets.
        synchronized (JSLinterBaseView.this) {
          if (myDeferredState == extendedState) {
            myDeferredState = null;
          }
        }
      }
    });
  }

  @NotNull
  public final ExtendedLinterState<T> getExtendedState() {
    // Read without the lock; the volatile field yields the latest value, which is returned as is
    // while an update is pending.
    if (myDeferredState != null) {
      return myDeferredState;
    }
    else {
      T state = getState();
      return ExtendedLinterState.create(myEnableCheckBox.isSelected(), state);
    }
  }

  public void disposeResources() {
  }

  @Nullable
  private Component getTopRightComponent() {
    if (myTopRightComponentRef == null) {
      Component c = createTopRightComponent();
      myTopRightComponentRef = Ref.create(c);
    }
    return myTopRightComponentRef.get();
  }

  @NotNull
  private Component getCenterComponent() {
    if (myCenterComponent == null) {
      myCenterComponent = createCenterComponent();
    }
    return myCenterComponent;
  }

  @NotNull
  private static JPanel createTopPanel(@NotNull JCheckBox enableCheckBox, @Nullable Component topRightComponent) {
    JPanel panel = new JPanel(new GridBagLayout());
    panel.add(enableCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 0, 0, 0), 0, 0));

    if (topRightComponent != null) {
      // The left inset of 20 keeps a gap between the check box and the right-hand component.
      panel.add(topRightComponent, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                          new Insets(0, 20, 0, 0), 0, 0));
    }
    return panel;
  }

  /**
   * Called from the check box listener and after each applied state, and it creates the lazy
   * components if they do not exist yet.
   */
  private void onEnableChanged() {
    boolean enabled = myEnableCheckBox.isSelected();
    Component topRightComponent = getTopRightComponent();
    if (topRightComponent != null) {
      UIUtil.setEnabled(topRightComponent, enabled, true);
    }
    Component centerComponent = getCenterComponent();
    UIUtil.setEnabled(centerComponent, enabled, true);
    handleEnableStatusChanged(enabled);
  }
}
