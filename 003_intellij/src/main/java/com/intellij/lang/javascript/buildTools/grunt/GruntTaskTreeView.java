/*
 * Builds and draws a Swing tree of Grunt tasks under each Gruntfile node, and turns selected nodes
 * into a runnable task set or a source location to jump to. addBuildfileChildren stores alias,
 * core and target task objects (or a placeholder string) as node user objects. The rendering,
 * speed search, persistence and selection methods all read those same user objects back.
 * Jump-to-source resolves the task's recorded file path and searches the resulting file and the
 * Gruntfile for the task's PSI element, in a fixed order.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskSet;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskTreeView;
import com.intellij.lang.javascript.buildTools.base.JsbtUtil;
import com.intellij.lang.javascript.buildTools.grunt.codeInsight.GruntfilePsiStructure;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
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

public class GruntTaskTreeView extends JsbtTaskTreeView {
  /**
   * Placeholder user object; customizeCell recognises it by comparing the node's user object with
   * this same string, so both places must use this constant.
   */
  private static final String NO_TASKS_FOUND = "No tasks found";
  /**
   * Smaller, inactive-coloured style for the dependency list appended after an alias task's name.
   */
  private static final SimpleTextAttributes DEPENDENCIES_TEXT_ATTR =
    new SimpleTextAttributes(SimpleTextAttributes.STYLE_SMALLER, UIUtil.getInactiveTextColor());

  public GruntTaskTreeView(@NotNull GruntService service, @NotNull Project project, @Nullable String layoutPlace) {
    super(service, project, layoutPlace);
  }

  @Override
  protected void addBuildfileChildren(@NotNull DefaultMutableTreeNode buildfileTreeNode, @NotNull JsbtFileStructure fileStructure) {
    // The cast throws ClassCastException if a structure of another type is passed in.
    GruntfileStructure structure = (GruntfileStructure)fileStructure;
    for (GruntAliasTask aliasTask : structure.getAliasTasks()) {
      // Alias tasks are leaves, while core task nodes allow children so that their targets can
      // hang beneath them.
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(aliasTask, false);
      buildfileTreeNode.add(node);
    }
    for (GruntCoreTask coreTask : structure.getCoreTasks()) {
      DefaultMutableTreeNode coreTaskNode = new DefaultMutableTreeNode(coreTask, true);
      for (GruntTargetTask targetTask : coreTask.getTargetTasks()) {
        coreTaskNode.add(new DefaultMutableTreeNode(targetTask, false));
      }
      buildfileTreeNode.add(coreTaskNode);
    }
    // The placeholder is added only when both lists are empty; a Gruntfile with one alias task and
    // no core tasks gets no placeholder.
    if (structure.getAliasTasks().isEmpty() && structure.getCoreTasks().isEmpty()) {
      buildfileTreeNode.add(new DefaultMutableTreeNode(NO_TASKS_FOUND, false));
    }
  }

  @Override
  protected boolean hasTaskNodes(@NotNull DefaultMutableTreeNode gruntfileTreeNode) {
    // Only direct children are scanned, and the method returns at the first one holding a
    // GruntTask, so a node holding only the placeholder yields false.
    int childCount = gruntfileTreeNode.getChildCount();
    for (int i = 0; i < childCount; i++) {
      DefaultMutableTreeNode child = ObjectUtils.tryCast(gruntfileTreeNode.getChildAt(i), DefaultMutableTreeNode.class);
      GruntTask task = GruntTask.getUserObject(child);
      if (task != null) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void customizeCell(@NotNull Project project, @NotNull ColoredTreeCellRenderer renderer, @NotNull DefaultMutableTreeNode node) {
    // Swing reuses one renderer for every cell, so the tooltip is cleared first; otherwise a core
    // task's tooltip would carry over to later cells.
    renderer.setToolTipText(null);
    final GruntfileStructure structure = GruntfileStructure.getUserObject(node);
    if (structure != null) {
      renderer.setIcon(JavaScriptLanguageIcons.Grunt.Grunt);
      renderer.setIconOnTheRight(false);
      renderer.append(JsbtUtil.getRelativePath(project, structure.getBuildfile()));
    }
    else if (NO_TASKS_FOUND.equals(node.getUserObject())) {
      renderer.append(NO_TASKS_FOUND, SimpleTextAttributes.GRAYED_ATTRIBUTES);
    }
    else {
      GruntTask task = GruntTask.getUserObject(node);
      if (task != null) {
        renderer.setIcon(JavaScriptLanguageIcons.BuildTools.BuildToolTask);
        SimpleTextAttributes nameAttr = SimpleTextAttributes.REGULAR_ATTRIBUTES;
        // Only an alias task named exactly "default" is drawn in bold.
        if (task instanceof GruntAliasTask && "default".equals(task.getName())) {
          nameAttr = SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
        }
        String text = task.getName();
        // Target nodes sit under their core task node, so they show just the target name.
        if (task instanceof GruntTargetTask) {
          text = ((GruntTargetTask)task).getTargetName();
        }
        renderer.append(text, nameAttr);
        // Info appears as a tooltip only for core tasks; alias task info is not shown here.
        if (task.getInfo() != null && task instanceof GruntCoreTask) {
          renderer.setToolTipText(task.getInfo());
        }
        if (task instanceof GruntAliasTask) {
          List<String> dependencies = ((GruntAliasTask)task).getDependencies();
          if (!dependencies.isEmpty()) {
            // Two spaces then the comma-joined dependencies, e.g. an alias "build" with [clean,
            // concat] renders as "build  clean, concat".
            renderer.append("  ", SimpleTextAttributes.REGULAR_ATTRIBUTES);
            renderer.append(StringUtil.join(dependencies, ", "), DEPENDENCIES_TEXT_ATTR);
          }
        }
      }
    }
  }

  @Override
  @Nullable
  protected Object getPersistentId(@Nullable DefaultMutableTreeNode node) {
    // Gruntfile nodes are identified by their file; otherwise the task object itself serves as the
    // id.
    GruntfileStructure structure = GruntfileStructure.getUserObject(node);
    if (structure != null) {
      return structure.getBuildfile();
    }
    return GruntTask.getUserObject(node);
  }

  @Override
  protected String stringifyForSpeedSearch(@NotNull DefaultMutableTreeNode node) {
    GruntTask task = GruntTask.getUserObject(node);
    if (task != null) {
      // Matches on getName(), which for target nodes is not the target name that customizeCell
      // displays.
      return task.getName();
    }
    return "";
  }

  @Override
  @Nullable
  protected JsbtTaskSet createTaskSetFromSelectedNodes() {
    // Returns null when nothing is selected, when any selected node holds no task (a Gruntfile
    // node or the placeholder), or when the tasks belong to different Gruntfiles. Selecting
    // "build" and "test" from one Gruntfile yields a set with names [build, test] in selection
    // order.
    List<DefaultMutableTreeNode> nodes = getSelectedNodes();
    if (nodes.isEmpty()) {
      return null;
    }
    GruntfileStructure resultStructure = null;
    List<String> taskNames = new SmartList<String>();
    for (DefaultMutableTreeNode node : nodes) {
      GruntTask task = GruntTask.getUserObject(node);
      if (task == null) {
        return null;
      }
      GruntfileStructure structure = task.getStructure();
      // The first task fixes the structure, and every later task must have an equal one.
      if (resultStructure == null || resultStructure.equals(structure)) {
        resultStructure = structure;
        taskNames.add(task.getName());
      }
      else {
        return null;
      }
    }
    // Stays null only if every selected task's structure was null.
    if (resultStructure == null) {
      return null;
    }
    return new JsbtTaskSet(resultStructure, taskNames);
  }

  @Override
  @Nullable
  protected OpenFileDescriptor createJumpToSourceDescriptor(@NotNull Project project, @NotNull DefaultMutableTreeNode node) {
    GruntTask task = GruntTask.getUserObject(node);
    if (task != null) {
      VirtualFile gruntfile = task.getStructure().getBuildfile();
      String taskFilePath = task.getFilePath();
      PsiElement element = null;

      VirtualFile taskFile = null;
      if (taskFilePath != null) {
        // Absolute paths are looked up on the local file system; relative ones are resolved
        // against the Gruntfile's directory, e.g. "tasks/build.js" beside the Gruntfile.
        if (FileUtil.isAbsolutePlatformIndependent(taskFilePath)) {
          taskFile = LocalFileSystem.getInstance().findFileByPath(taskFilePath);
        }
        else {
          taskFile = gruntfile.getParent().findFileByRelativePath(taskFilePath);
        }
      }
      // a task file that belongs to a library is only used when nothing is found in the Gruntfile
      boolean libraryTaskFile = false;
      // The Gruntfile itself is excluded here because it is searched next anyway.
      if (taskFile != null && taskFile.isValid() && !taskFile.isDirectory() && !taskFile.equals(gruntfile)) {
        libraryTaskFile = JSLibraryUtil.isProbableLibraryFile(taskFile);
        if (!libraryTaskFile) {
          element = findPsiElementInFile(project, task, taskFile);
        }
      }
      // Reached when there is no usable task file, when the task file is a library file, or when
      // the search found nothing there.
      if (element == null) {
        element = findPsiElementInFile(project, task, gruntfile);
      }
      if (element == null && libraryTaskFile) {
        element = findPsiElementInFile(project, task, taskFile);
      }
      if (element != null) {
        Location location = PsiLocation.fromPsiElement(element);
        // If no location can be built from the element, the method falls through and returns null.
        if (location != null) {
          return location.getOpenFileDescriptor();
        }
      }
    }
    return null;
  }

  @Nullable
  private static PsiElement findPsiElementInFile(@NotNull Project project, @NotNull GruntTask task, @NotNull VirtualFile file) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    if (psiFile instanceof JSFile) {
      GruntfilePsiStructure psiStructure = GruntfilePsiStructure.get((JSFile)psiFile);
      String taskName = task.getName();
      String targetName = null;
      if (task instanceof GruntTargetTask) {
        GruntTargetTask targetTask = (GruntTargetTask)task;
        taskName = targetTask.getCoreTask().getName();
        targetName = targetTask.getTargetName();
      }
      return psiStructure.getPsiElementToNavigateTo(taskName, targetName);
    }
    return null;
  }
}
