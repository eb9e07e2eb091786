// Stand-in for the host platform's EditorNotificationPanel: here only its kinds of notice (Status), which banners take.
package com.intellij.ui;

import javax.swing.JPanel;

public class EditorNotificationPanel extends JPanel {
  public enum Status {
    Info
  }
}
