package com.intellij.lang.javascript.compiler.ui;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.lang.javascript.compiler.JSLanguageCompilerResult;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.treeStructure.Tree;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tool window of an external compiler: the actions that compile in its title, and the compiler's messages as a tree
 * of files (a message without a file stands at the top) with their messages under them. The messages of the current
 * file (an editor's compile) replace those of that file; those of a whole compile replace them all. Used on the event
 * thread.
 */
public class JSLanguageCompilerToolWindowManager implements Disposable {
  private static final String NO_FILE = "";

  @NotNull private final Project myProject;
  @NotNull private final String myToolWindowId;
  @NotNull private final Icon myIcon;
  @NotNull private final AnAction[] myActions;
  private final Map<String, List<JSLanguageCompilerResult>> myResultsByFile = new LinkedHashMap<>();
  private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode("Compiler messages");
  private final Tree myTree = new Tree(new DefaultTreeModel(myRoot));
  @Nullable private ToolWindow myToolWindow;
  @Nullable private volatile ProcessHandler myProcessHandler;

  public JSLanguageCompilerToolWindowManager(@NotNull Project project,
                                             @NotNull String toolWindowId,
                                             @NotNull String helpId,
                                             @NotNull Icon icon,
                                             @NotNull AnAction... actions) {
    myProject = project;
    myToolWindowId = toolWindowId;
    myIcon = icon;
    myActions = actions;
    myTree.setRootVisible(false);
  }

  /**
   * Registers the tool window (the first time) and makes it available.
   */
  public void init() {
    if (myToolWindow != null || myProject.isDisposed()) return;
    ToolWindow toolWindow = ToolWindowManager.getInstance(myProject).registerToolWindow(myToolWindowId, false, ToolWindowAnchor.BOTTOM, this, true);
    toolWindow.setIcon(myIcon);
    ((ToolWindowEx)toolWindow).setTitleActions(myActions);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(ScrollPaneFactory.createScrollPane(myTree), BorderLayout.CENTER);
    ContentManager contentManager = toolWindow.getContentManager();
    Content content = contentManager.getFactory().createContent(panel, "", false);
    content.setCloseable(false);
    contentManager.addContent(content);
    toolWindow.setAvailable(true, null);
    myToolWindow = toolWindow;
  }

  /**
   * Shows the messages of the files compiled for an editor in place of the messages those files had.
   */
  public void logCurrentErrors(@NotNull List<JSLanguageCompilerResult> results, boolean activate) {
    Map<String, List<JSLanguageCompilerResult>> byFile = group(results);
    myResultsByFile.keySet().removeAll(byFile.keySet());
    myResultsByFile.putAll(byFile);
    update(activate);
  }

  /**
   * Shows the messages of a compile of the project in place of all the messages shown.
   */
  public void logProjectErrors(@NotNull List<JSLanguageCompilerResult> results, boolean activate) {
    myResultsByFile.clear();
    myResultsByFile.putAll(group(results));
    update(activate);
  }

  public void cleanPanel() {
    myResultsByFile.clear();
    myProcessHandler = null;
    update(false);
  }

  /**
   * Whether the window is tied to a running compiler process.
   */
  public boolean isConnectedToProcessHandler() {
    ProcessHandler handler = myProcessHandler;
    return handler != null && !handler.isProcessTerminated();
  }

  public void setProcessHandler(@Nullable ProcessHandler processHandler) {
    myProcessHandler = processHandler;
  }

  private static Map<String, List<JSLanguageCompilerResult>> group(List<JSLanguageCompilerResult> results) {
    Map<String, List<JSLanguageCompilerResult>> byFile = new LinkedHashMap<>();
    for (JSLanguageCompilerResult result : results) {
      String file = result.myFileAbsoluteSystemDependPath == null ? NO_FILE : result.myFileAbsoluteSystemDependPath;
      byFile.computeIfAbsent(file, f -> new java.util.ArrayList<>()).add(result);
    }
    return byFile;
  }

  private void update(boolean activate) {
    myRoot.removeAllChildren();
    for (Map.Entry<String, List<JSLanguageCompilerResult>> entry : myResultsByFile.entrySet()) {
      DefaultMutableTreeNode parent = myRoot;
      if (!entry.getKey().equals(NO_FILE)) {
        parent = new DefaultMutableTreeNode(entry.getKey());
        myRoot.add(parent);
      }
      for (JSLanguageCompilerResult result : entry.getValue()) {
        String position = parent == myRoot ? "" : "(" + (result.myLine + 1) + ", " + (result.myColumn + 1) + ") ";
        parent.add(new DefaultMutableTreeNode(position + (result.myCategory == null ? "" : result.myCategory + ": ") + result.myErrorText));
      }
    }
    ((DefaultTreeModel)myTree.getModel()).reload();
    for (int row = 0; row < myTree.getRowCount(); row++) myTree.expandRow(row);
    if (activate && myToolWindow != null && !myResultsByFile.isEmpty()) myToolWindow.activate(null);
  }

  @Override
  public void dispose() {
    if (myToolWindow != null && !myProject.isDisposed()) {
      ToolWindowManager.getInstance(myProject).unregisterToolWindow(myToolWindowId);
    }
    myToolWindow = null;
  }
}
