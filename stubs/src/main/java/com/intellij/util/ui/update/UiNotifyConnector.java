// Stand-in for the host platform's UiNotifyConnector: tells an Activatable when its component comes on screen and goes
// off it. A component counts as shown when Swing shows it, or when the host shows it without a display (see
// com.intellij.ui.treeStructure.Tree#isShownByHost); the host's tool windows call showingChanged on their content then.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class UiNotifyConnector implements Disposable, HierarchyListener {
  /** The client property the host sets on a component it shows without a display. */
  public static final String SHOWN_BY_HOST = "host.shown";
  private static final Map<UiNotifyConnector, Boolean> ourConnectors = Collections.synchronizedMap(new WeakHashMap<>());

  private final Component myComponent;
  private final Activatable myTarget;
  private boolean myShown;

  public UiNotifyConnector(@NotNull Component component, @NotNull Activatable target) {
    myComponent = component;
    myTarget = target;
    component.addHierarchyListener(this);
    ourConnectors.put(this, Boolean.TRUE);
    if (isShowing(component)) SwingUtilities.invokeLater(this::update);
  }

  public static boolean isShowing(@NotNull Component component) {
    return isShowingOnScreen(component) || isShownByHost(component);
  }

  private static boolean isShowingOnScreen(Component component) {
    // a window is shown or not whatever its owner (a dialog's may be a hidden frame)
    return component.isVisible() && component.isDisplayable() && (component instanceof java.awt.Window ||
                                                                  component.getParent() != null && isShowingOnScreen(component.getParent()));
  }

  /** Whether the host shows the component, or a component it lies in, without a display. */
  public static boolean isShownByHost(@NotNull Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof JComponent && Boolean.TRUE.equals(((JComponent)c).getClientProperty(SHOWN_BY_HOST))) return true;
    }
    return false;
  }

  /** Told by the host when it shows or hides the component without a display. */
  public static void showingChanged(@NotNull Component root) {
    UiNotifyConnector[] connectors;
    synchronized (ourConnectors) {
      connectors = ourConnectors.keySet().toArray(new UiNotifyConnector[0]);
    }
    for (UiNotifyConnector connector : connectors) {
      if (SwingUtilities.isDescendingFrom(connector.myComponent, root)) connector.update();
    }
  }

  public static void doWhenFirstShown(@NotNull Component component, @NotNull Runnable runnable) {
    new UiNotifyConnector(component, new Activatable() {
      private boolean myDone;

      @Override
      public void showNotify() {
        if (!myDone) {
          myDone = true;
          runnable.run();
        }
      }

      @Override
      public void hideNotify() {
      }
    });
  }

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) update();
  }

  private void update() {
    boolean shown = isShowing(myComponent);
    if (shown == myShown) return;
    myShown = shown;
    if (shown) myTarget.showNotify();
    else myTarget.hideNotify();
  }

  @Override
  public void dispose() {
    myComponent.removeHierarchyListener(this);
    ourConnectors.remove(this);
  }

  /** Tells the target only of the first time the component is shown, then lets go of it. */
  public static class Once extends UiNotifyConnector {
    public Once(@NotNull Component component, @NotNull Activatable target) {
      super(component, new OnceTarget(target));
      ((OnceTarget)getTarget()).myConnector = this;
    }

    private static final class OnceTarget implements Activatable {
      private final Activatable myTarget;
      private UiNotifyConnector myConnector;
      private boolean myDone;

      OnceTarget(Activatable target) {
        myTarget = target;
      }

      @Override
      public void showNotify() {
        if (myDone) return;
        myDone = true;
        myTarget.showNotify();
        if (myConnector != null) myConnector.dispose();
      }

      @Override
      public void hideNotify() {
      }
    }
  }

  protected @NotNull Activatable getTarget() {
    return myTarget;
  }
}
