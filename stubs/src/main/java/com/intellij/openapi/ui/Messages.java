// Stand-in for the host platform's Messages: a message dialog is printed to standard error (the stand-in answers no
// dialog by itself; see MessageDialogBuilder for questions).
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Messages {
  private Messages() {
  }

  public static final int YES = 0;
  public static final int OK = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;

  public static @NotNull javax.swing.Icon getWarningIcon() {
    return com.intellij.openapi.util.IconLoader.blank("warning");
  }

  public static @NotNull javax.swing.Icon getQuestionIcon() {
    return getWarningIcon();
  }

  public static int showOkCancelDialog(@Nullable Project project, @NotNull String message, @NotNull String title, @Nullable javax.swing.Icon icon) {
    return showOkCancelDialog(message, title, icon);
  }

  public static @NotNull javax.swing.Icon getErrorIcon() {
    return com.intellij.openapi.util.IconLoader.blank("error");
  }

  public static void showMessageDialog(@Nullable Project project, @NotNull String message, @NotNull String title, @Nullable javax.swing.Icon icon) {
    System.err.println("dialog [" + icon + "] " + title + ": " + message);
  }

  /** The question goes to standard error; the answer is OK when the system property host.dialog.answer is "ok", else CANCEL. */
  public static int showOkCancelDialog(@NotNull String message, @NotNull String title, @Nullable javax.swing.Icon icon) {
    System.err.println("dialog [" + icon + "] " + title + ": " + message);
    return "ok".equals(System.getProperty("host.dialog.answer")) ? OK : CANCEL;
  }

  /** As showOkCancelDialog, answered YES or NO. */
  public static int showYesNoDialog(@NotNull String message, @NotNull String title, @Nullable javax.swing.Icon icon) {
    return showOkCancelDialog(message, title, icon) == OK ? YES : NO;
  }

  public static void showErrorDialog(@Nullable Project project, @NotNull String message, @NotNull String title) {
    showErrorDialog(message, title);
  }

  public static void showErrorDialog(@NotNull String message, @NotNull String title) {
    System.err.println("dialog [error] " + title + ": " + message);
  }

  /** Asks for a line of text in a dialog (needs a display); null when cancelled or when there is no display. */
  public static @Nullable String showInputDialog(@Nullable Project project, String message, String title, @Nullable javax.swing.Icon icon) {
    InputDialog dialog = new InputDialog(project, message, title);
    dialog.show();
    return dialog.isOK() ? dialog.getInputString() : null;
  }

  /** A dialog of one text field, labeled with the message. */
  public static class InputDialog extends DialogWrapper {
    private final String myMessage;
    private final javax.swing.JTextField myField = new javax.swing.JTextField(30);

    public InputDialog(@Nullable Project project, String message, String title) {
      super(project, true);
      myMessage = message;
      setTitle(title);
      init();
    }

    @Override
    protected @Nullable javax.swing.JComponent createCenterPanel() {
      javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout(8, 0));
      javax.swing.JLabel label = new javax.swing.JLabel(myMessage);
      label.setLabelFor(myField);
      panel.add(label, java.awt.BorderLayout.WEST);
      panel.add(myField, java.awt.BorderLayout.CENTER);
      return panel;
    }

    @Override
    public @Nullable javax.swing.JComponent getPreferredFocusedComponent() {
      return myField;
    }

    public String getInputString() {
      return myField.getText();
    }
  }
}
