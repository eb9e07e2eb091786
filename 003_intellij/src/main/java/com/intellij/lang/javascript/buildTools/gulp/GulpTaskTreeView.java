/*
 * Builds and draws the gulp branch of the build-tool task tree by overriding hooks from
 * JsbtTaskTreeView. Each gulpfile node gets one leaf per task, or a single placeholder leaf when
 * it has none. Rendering, speed search, persistent ids, running the selection and jump-to-source
 * all recover a GulpTask from a node's user object and fall back when the node holds something
 * else. Selected tasks become a task set only when they all belong to one gulpfile. Navigation
 * resolves a task name back to its call expression in the parsed gulpfile.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.gulp.codeInsight.GulpfilePsiStructure;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.ui.UIUtil;

import icons.JavaScriptLanguageIcons;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpTaskTreeView extends JsbtTaskTreeView {
  private static final String NO_TASKS_FOUND = "No tasks found";
  private static final SimpleTextAttributes DEPENDENCIES_TEXT_ATTR =
    new SimpleTextAttributes(128, UIUtil.getInactiveTextColor());

  public GulpTaskTreeView(@NotNull GulpService service,
                          @NotNull Project project,
                          @Nullable String layoutPlace) {
    super(service, project, layoutPlace);
  }

  protected void addBuildfileChildren(@NotNull DefaultMutableTreeNode buildfileTreeNode,
                                      @NotNull JsbtFileStructure _structure) {
    // The cast assumes the base view passes a GulpfileStructure here; any other structure type
    // throws ClassCastException.
    GulpfileStructure structure = (GulpfileStructure)_structure;
    for (GulpTask task : structure.getTasks()) {
      // Task nodes are created as leaves (allowsChildren false), so a task never shows its own
      // children.
      buildfileTreeNode.add(new DefaultMutableTreeNode(task, false));
    }
    // An empty gulpfile still gets one child, a plain string placeholder; hasTaskNodes and the
    // task-based hooks do not treat it as a task.
    if (structure.getTasks().isEmpty()) {
      buildfileTreeNode.add(new DefaultMutableTreeNode(NO_TASKS_FOUND, false));
    }
  }

  protected boolean hasTaskNodes(@NotNull DefaultMutableTreeNode buildfileTreeNode) {
    for (int i = 0, len = buildfileTreeNode.getChildCount(); i < len; i++) {
      // tryCast yields null for children that are not DefaultMutableTreeNode, and the loop stops
      // at the first child that holds a task.
      GulpTask task = GulpTask.getUserObject(ObjectUtils.tryCast(buildfileTreeNode.getChildAt(i), DefaultMutableTreeNode.class));
      if (task != null) {
        return true;
      }
    }
    return false;
  }

  protected void customizeCell(@NotNull Project project, @NotNull ColoredTreeCellRenderer renderer, @NotNull DefaultMutableTreeNode node) {
    // Checks run in a fixed order: gulpfile node first, then the placeholder string, then a task;
    // a node matching none of them is left unrendered.
    GulpfileStructure structure = GulpfileStructure.getUserObject(node);
    if (structure != null) {
      renderer.setIcon(JavaScriptLanguageIcons.BuildTools.Gulp16);
      renderer.setIconOnTheRight(false);
      renderer.append(JsbtUtil.getRelativePath(project, structure.getGulpfile()));
      return;
    }

    if (NO_TASKS_FOUND.equals(node.getUserObject())) {
      renderer.append(NO_TASKS_FOUND, SimpleTextAttributes.GRAYED_ATTRIBUTES);
      return;
    }

    GulpTask task = GulpTask.getUserObject(node);
    if (task != null) {
      renderer.setIcon(JavaScriptLanguageIcons.BuildTools.BuildToolTask);
      List<String> dependencies = task.getDependencies();
      
      SimpleTextAttributes nameAttr = SimpleTextAttributes.REGULAR_ATTRIBUTES;
      // The task named "default" is drawn in bold to set it apart from the others.
      if ("default".equals(task.getName())) {
        nameAttr = SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
      }
      renderer.append(task.getName(), nameAttr);

      // Dependencies follow the name after two spaces, in the inactive colour; for example, a task
      // "build" with ["clean", "lint"] renders as "build  clean, lint".
      if (!dependencies.isEmpty()) {
        renderer.append("  ", SimpleTextAttributes.REGULAR_ATTRIBUTES);
        renderer.append(StringUtil.join(dependencies, ", "), DEPENDENCIES_TEXT_ATTR);
      }
    }
  }

  @Nullable
  protected Object getPersistentId(@NotNull DefaultMutableTreeNode node) {
    // Gulpfile nodes are identified by their build file; any other node by what
    // GulpTask.getUserObject returns for it.
    GulpfileStructure structure = GulpfileStructure.getUserObject(node);
    if (structure != null) {
      return structure.getBuildfile();
    }
    return GulpTask.getUserObject(node);
  }

  protected String stringifyForSpeedSearch(@NotNull DefaultMutableTreeNode node) {
    GulpTask task = GulpTask.getUserObject(node);
    // Nodes that are not tasks give an empty string, so only task names are offered to speed
    // search.
    return task != null ? task.getName() : "";
  }

  @Nullable
  protected JsbtTaskSet createTaskSetFromSelectedNodes() {
    List<DefaultMutableTreeNode> nodes = getSelectedNodes();
    if (nodes.isEmpty()) return null;
    GulpfileStructure resultStructure = null;
    List<String> taskNames = new SmartList<String>();
    for (DefaultMutableTreeNode node : nodes) {
      GulpTask task = GulpTask.getUserObject(node);
      if (task == null) return null;
      GulpfileStructure structure = task.getStructure();
      if (resultStructure != null && !resultStructure.equals(structure)) return null;
      resultStructure = structure;
      taskNames.add(task.getName());
    }
    // Also covers tasks whose getStructure() returned null, which would otherwise produce a set
    // without a structure.
    if (resultStructure == null) return null;
    return new JsbtTaskSet(resultStructure, taskNames);
  }

  @Nullable
  protected OpenFileDescriptor createJumpToSourceDescriptor(@NotNull Project project,
                                                            @NotNull DefaultMutableTreeNode node) {
    // Each step can fail: a non-task node, a file that is not parsed as a JSFile, no call
    // registered under the task name, or no location. Any failure falls through to a null result.
    GulpTask task = GulpTask.getUserObject(node);
    if (task != null) {
      VirtualFile virtualGulpfile = task.getStructure().getGulpfile();
      PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualGulpfile);
      if (psiFile instanceof JSFile) {
        GulpfilePsiStructure psiStructure = GulpfilePsiStructure.get((JSFile)psiFile);
        JSCallExpression callExpression = psiStructure.getPsiByName(task.getName());
        if (callExpression != null) {
          Location location = PsiLocation.fromPsiElement(callExpression);
          if (location != null) {
            return location.getOpenFileDescriptor();
          }
        }
      }
    }
    return null;
  }
}
