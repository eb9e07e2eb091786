/*
 * Lays out the task tree view's component in a scroll pane that fills a BorderLayout panel. It
 * hands the view and the help id back to the code that builds the tool window, and puts keyboard
 * focus on the tree.
 */
package com.intellij.lang.javascript.buildTools.base;

import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;

/**
 * The content of a build tool's tool window: the task tree in a scroll pane.
 */
public class JsbtToolWindowPanel extends JPanel {
  private final Project myProject;
  private final JsbtTaskTreeView myTaskTreeView;
  private final String myHelpId;

  public JsbtToolWindowPanel(@NotNull Project project, @NotNull JsbtTaskTreeView taskTreeView, @NotNull String helpId) {
    super(new BorderLayout());
    myProject = project;
    myTaskTreeView = taskTreeView;
    myHelpId = helpId;
    // CENTER makes the scroll pane take all the space of the panel.
    add(new JScrollPane(taskTreeView.getComponent()), BorderLayout.CENTER);
  }

  @NotNull
  public JsbtTaskTreeView getTaskTreeView() {
    return myTaskTreeView;
  }

  @NotNull
  public String getHelpId() {
    return myHelpId;
  }

  @NotNull
  public JComponent getPreferredFocusedComponent() {
    // Focus goes to the tree component itself, not to the scroll pane that wraps it.
    return myTaskTreeView.getComponent();
  }
}
