// Part of the host stand-in: what the build-tool verbs (tasks, addBuildfile, runTasks, buildToolSettings) share: the tool
// by its name, its tool window shown as a user opens it, the wait for the task listing, and the tree printed row by row
// as its cell renderer draws it.
package host.verbs;

import com.intellij.lang.javascript.buildTools.base.JsbtService;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.lang.javascript.buildTools.base.JsbtToolWindowPanel;
import com.intellij.lang.javascript.buildTools.grunt.GruntService;
import com.intellij.lang.javascript.buildTools.gulp.GulpService;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.treeStructure.Tree;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import java.awt.Component;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

final class BuildTools {
  private BuildTools() {
  }

  static @NotNull JsbtService service(@NotNull String name) {
    if (name.equalsIgnoreCase("gulp")) return GulpService.getInstance();
    if (name.equalsIgnoreCase("grunt")) return GruntService.getInstance();
    throw new IllegalArgumentException("no build tool " + name + " (Gulp or Grunt)");
  }

  /** Shows the tool's tool window (made available first when needed) and gives its task tree. */
  static @NotNull JsbtTaskTreeView showToolWindow(@NotNull Project project, @NotNull JsbtService service) {
    AtomicReference<JsbtTaskTreeView> view = new AtomicReference<>();
    ApplicationManager.getApplication().invokeAndWait(() -> {
      service.getToolWindowManager(project).show(true);
      view.set(treeView(project, service));
    });
    return view.get();
  }

  static @NotNull JsbtTaskTreeView treeView(@NotNull Project project, @NotNull JsbtService service) {
    ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(service.getName());
    Content content = toolWindow == null ? null : toolWindow.getContentManager().getSelectedContent();
    if (content == null) throw new IllegalStateException("no " + service.getName() + " tool window");
    return ((JsbtToolWindowPanel)content.getComponent()).getTaskTreeView();
  }

  /** Waits until no build file of the tree is being listed (at most two minutes). */
  static void waitForListing(@NotNull JsbtTaskTreeView view) throws InterruptedException {
    long end = System.currentTimeMillis() + 120_000;
    while (System.currentTimeMillis() < end) {
      AtomicBoolean reloading = new AtomicBoolean();
      ApplicationManager.getApplication().invokeAndWait(() -> reloading.set(view.isReloading()));
      if (!reloading.get()) return;
      Thread.sleep(100);
    }
    throw new IllegalStateException("the task listing did not end");
  }

  /**
   * Every node of the tree below its hidden root, indented by depth: "-" before an expanded node, "+" before a collapsed
   * one (whose children follow all the same), "*" after a selected one.
   */
  static @NotNull String printTree(@NotNull JsbtTaskTreeView view) {
    StringBuilder out = new StringBuilder();
    ApplicationManager.getApplication().invokeAndWait(() -> {
      Tree tree = view.getComponent();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode)tree.getModel().getRoot();
      Enumeration<?> nodes = root.preorderEnumeration();
      nodes.nextElement();
      while (nodes.hasMoreElements()) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
        TreePath path = new TreePath(node.getPath());
        boolean leaf = node.isLeaf();
        int row = tree.getRowForPath(path);
        out.append("  ".repeat(node.getLevel() - 1))
          .append(leaf ? "  " : tree.isExpanded(path) ? "- " : "+ ")
          .append(rowText(tree, node, row, leaf))
          .append(tree.isPathSelected(path) ? "  *" : "")
          .append('\n');
      }
    });
    return out.toString();
  }

  static @NotNull String rowText(@NotNull JTree tree, Object node, int row, boolean leaf) {
    Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, row >= 0 && tree.isRowSelected(row),
                                                                      row >= 0 && tree.isExpanded(row), leaf, row, false);
    return c.toString();
  }
}
