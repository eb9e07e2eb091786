// Stand-in for the host platform's UIUtil: Swing helpers.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;

public final class UIUtil {
  /** The space around the content of a settings panel. */
  public static final java.awt.Insets PANEL_REGULAR_INSETS = new java.awt.Insets(0, 0, 10, 0);

  private UIUtil() {
  }

  /** Runs the runnable on the event thread and waits; runs it in place when already there or when there is no display. */
  public static void invokeAndWaitIfNeeded(@NotNull Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread() || GraphicsEnvironment.isHeadless()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException)e.getCause() : new RuntimeException(e.getCause());
    }
  }

  public static <T> @org.jetbrains.annotations.Nullable T getParentOfType(@NotNull Class<? extends T> type,
                                                                          @org.jetbrains.annotations.Nullable java.awt.Component component) {
    for (java.awt.Component c = component; c != null; c = c.getParent()) {
      if (type.isInstance(c)) return type.cast(c);
    }
    return null;
  }

  /** Whether the focus is in the component or in a component inside it. */
  public static boolean isFocusAncestor(@NotNull java.awt.Component component) {
    java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    return owner != null && javax.swing.SwingUtilities.isDescendingFrom(owner, component);
  }

  public static @NotNull java.awt.Color getInactiveTextColor() {
    java.awt.Color color = javax.swing.UIManager.getColor("textInactiveText");
    return color != null ? color : java.awt.Color.GRAY;
  }

  /** The client property of the component under the key. */
  @SuppressWarnings("unchecked")
  public static <T> @org.jetbrains.annotations.Nullable T getClientProperty(@NotNull javax.swing.JComponent component, @NotNull com.intellij.openapi.util.Key<T> key) {
    return (T)component.getClientProperty(key);
  }

  /** Whether the look has a dark background. */
  public static boolean isUnderDarcula() {
    java.awt.Color background = javax.swing.UIManager.getColor("Panel.background");
    return background != null && (background.getRed() + background.getGreen() + background.getBlue()) / 3 < 128;
  }

  /** The sizes of text a component can have. */
  public enum ComponentStyle {LARGE, REGULAR, SMALL, MINI}

  /** Sets the font of the component to the style's size. */
  public static void applyStyle(@NotNull ComponentStyle style, @NotNull java.awt.Component component) {
    java.awt.Font font = component.getFont();
    if (font == null) return;
    float size = switch (style) {
      case LARGE -> font.getSize2D() + 2;
      case REGULAR -> font.getSize2D();
      case SMALL -> font.getSize2D() - 2;
      case MINI -> font.getSize2D() - 4;
    };
    component.setFont(font.deriveFont(Math.max(size, 8f)));
  }

  /** Enables or disables the component, and with recursive each component inside it. */
  public static void setEnabled(@NotNull java.awt.Component component, boolean enabled, boolean recursive) {
    component.setEnabled(enabled);
    if (recursive && component instanceof java.awt.Container container) {
      for (java.awt.Component child : container.getComponents()) setEnabled(child, enabled, true);
    }
  }

  /** The sizes of label fonts. */
  public enum FontSize {NORMAL, SMALL, MINI}

  public static @NotNull java.awt.Font getLabelFont(@NotNull FontSize size) {
    java.awt.Font font = javax.swing.UIManager.getFont("Label.font");
    if (font == null) font = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
    return size == FontSize.NORMAL ? font : font.deriveFont(font.getSize2D() - (size == FontSize.SMALL ? 2 : 4));
  }

  public static @NotNull java.awt.Color getPanelBackground() {
    return color("Panel.background", java.awt.Color.LIGHT_GRAY);
  }

  public static @NotNull java.awt.Color getTextFieldBackground() {
    return color("TextField.background", java.awt.Color.WHITE);
  }

  public static @NotNull java.awt.Color getLabelForeground() {
    return color("Label.foreground", java.awt.Color.BLACK);
  }

  /** The icon of an information balloon: the look's information icon (none in the stand-in's blank art). */
  public static @org.jetbrains.annotations.Nullable javax.swing.Icon getBalloonInformationIcon() {
    return javax.swing.UIManager.getIcon("OptionPane.informationIcon");
  }

  private static java.awt.Color color(String key, java.awt.Color fallback) {
    java.awt.Color color = javax.swing.UIManager.getColor(key);
    return color != null ? color : fallback;
  }

  public static void invokeLaterIfNeeded(@NotNull Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }

  public static @NotNull javax.swing.Icon getQuestionIcon() {
    return com.intellij.openapi.util.IconLoader.blank("question");
  }
}
