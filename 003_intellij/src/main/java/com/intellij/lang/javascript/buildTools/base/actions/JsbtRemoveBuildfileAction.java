/*
 * An action on a task tree, bound to the Delete key, that asks its service's file manager for the
 * current project to drop a build file. The action is enabled only when exactly one node is
 * selected and that node holds a JsbtFileStructure. update checks this, and actionPerformed checks
 * it again before calling removeBuildfile.
 */
package com.intellij.lang.javascript.buildTools.base.actions;

import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.lang.javascript.buildTools.base.JsbtTree;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Removes the build file selected in the task tree from the project's build files.
 */
public class JsbtRemoveBuildfileAction extends AnAction implements DumbAware {
  private final JsbtService myService;
  private final JsbtTaskTreeView myTaskTreeView;

  public JsbtRemoveBuildfileAction(@NotNull JsbtService service, @NotNull JsbtTaskTreeView taskTreeView) {
    // The title is built from the service, as in "Remove Gruntfile.js". The action has no
    // description.
    super("Remove " + service.getBuildfileCommonName(), null, JavaScriptLanguageIcons.BuildTools.Remove);
    myService = service;
    myTaskTreeView = taskTreeView;
    // This is the Delete key with no modifiers.
    setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)));
  }

  @Nullable
  private JsbtFileStructure getSelectedStructure() {
    List<DefaultMutableTreeNode> nodes = myTaskTreeView.getSelectedNodes();
    // The result is null when zero or several nodes are selected, or when the one selected node
    // holds something other than a JsbtFileStructure, such as a task.
    return nodes.size() == 1 ? JsbtTree.getUserObject(ContainerUtil.getFirstItem(nodes), JsbtFileStructure.class) : null;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(getSelectedStructure() != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // The selection is read again here rather than trusted from update, since it may have changed
    // in between. With no project in the event, nothing happens.
    JsbtFileStructure structure = getSelectedStructure();
    Project project = e.getProject();
    if (structure != null && project != null) {
      myService.getFileManager(project).removeBuildfile(structure.getBuildfile());
    }
  }
}
