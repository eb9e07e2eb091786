// Stand-in for the host platform's SwingHelper: preferred widths of components.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public final class SwingHelper {
  private SwingHelper() {
  }

  /** Grows the dialog to the preferred size of its content, when it is smaller. */
  public static void adjustDialogSizeToFitPreferredSize(@NotNull com.intellij.openapi.ui.DialogWrapper dialogWrapper) {
    javax.swing.JRootPane rootPane = dialogWrapper.getRootPane();
    java.awt.Window window = rootPane == null ? null : javax.swing.SwingUtilities.getWindowAncestor(rootPane);
    if (window == null) return;
    Dimension preferred = window.getPreferredSize();
    Dimension size = window.getSize();
    window.setSize(Math.max(size.width, preferred.width), Math.max(size.height, preferred.height));
  }

  /** A text field whose history the producer gives (asked again each time the list opens) and whose browse button
   * chooses as the descriptor says. */
  public static @NotNull com.intellij.ui.TextFieldWithHistoryWithBrowseButton createTextFieldWithHistoryWithBrowseButton(
    @Nullable com.intellij.openapi.project.Project project, @NotNull String browseDialogTitle,
    @NotNull com.intellij.openapi.fileChooser.FileChooserDescriptor descriptor,
    @Nullable com.intellij.util.NotNullProducer<java.util.List<String>> historyProvider) {
    com.intellij.ui.TextFieldWithHistoryWithBrowseButton field = new com.intellij.ui.TextFieldWithHistoryWithBrowseButton();
    com.intellij.ui.TextFieldWithHistory textField = field.getChildComponent();
    if (historyProvider != null) {
      textField.setHistory(historyProvider.produce());
      textField.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
          String text = textField.getText();
          textField.setHistory(historyProvider.produce());
          textField.setText(text);
        }

        @Override
        public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) {
        }

        @Override
        public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) {
        }
      });
    }
    descriptor.setTitle(browseDialogTitle);
    field.addActionListener(e -> com.intellij.openapi.fileChooser.FileChooser.chooseFiles(
      descriptor, project, com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(textField.getText()),
      files -> textField.setText(files.get(0).getPath())));
    return field;
  }

  /**
   * The width is used as given, whereas the platform's SwingHelper.setPreferredWidth first scales
   * it by the current UI scale.
   */
  public static void setPreferredWidth(@NotNull Component component, int width) {
    Dimension size = component.getPreferredSize();
    component.setPreferredSize(new Dimension(width, size.height));
  }

  /** Widens the component so that the text of its text field fits. */
  public static void setPreferredWidthToFitText(@NotNull JComponent component) {
    JTextComponent text = findText(component);
    if (text == null) return;
    int textWidth = text.getFontMetrics(text.getFont()).stringWidth(text.getText()) + 30;
    Dimension size = component.getPreferredSize();
    int extra = Math.max(0, size.width - text.getPreferredSize().width);
    component.setPreferredSize(new Dimension(Math.max(size.width, textWidth + extra), size.height));
  }

  private static JTextComponent findText(Component c) {
    if (c instanceof JTextComponent) return (JTextComponent)c;
    if (c instanceof Container) {
      for (Component child : ((Container)c).getComponents()) {
        JTextComponent found = findText(child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
