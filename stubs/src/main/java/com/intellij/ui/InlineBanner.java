// Stand-in for the host platform's InlineBanner: a notice inside a panel, its message followed by action links and a
// close button.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.Color;
import java.awt.FlowLayout;

/**
 * The status is only stored: the colors stay fixed whatever it is set to, whereas the platform's
 * banner takes its colors and icon from the status.
 */
public class InlineBanner extends JPanel {
  private final JPanel myActions = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
  private final JButton myCloseButton = new JButton("×");
  private EditorNotificationPanel.Status myStatus = EditorNotificationPanel.Status.Info;

  public InlineBanner(@NotNull String message) {
    super(new FlowLayout(FlowLayout.LEFT, 8, 4));
    setBackground(new Color(0xE6EEF7));
    setBorder(BorderFactory.createLineBorder(new Color(0xC2D6EC)));
    myActions.setOpaque(false);
    myCloseButton.addActionListener(e -> setVisible(false));
    add(new JLabel("<html>" + message + "</html>"));
    add(myActions);
    add(myCloseButton);
  }

  public @NotNull InlineBanner addAction(@NotNull String text, @NotNull Runnable action) {
    JButton link = new JButton(text);
    link.setBorderPainted(false);
    link.setContentAreaFilled(false);
    link.setForeground(Color.BLUE);
    link.addActionListener(e -> action.run());
    myActions.add(link);
    return this;
  }

  public @NotNull InlineBanner showCloseButton(boolean visible) {
    myCloseButton.setVisible(visible);
    return this;
  }

  public @NotNull EditorNotificationPanel.Status getStatus() {
    return myStatus;
  }

  public void setStatus(@NotNull EditorNotificationPanel.Status status) {
    myStatus = status;
  }
}
