/*
 * Holds the tasks read from one gulpfile, on top of the base build-file structure that keeps the
 * file itself. The tasks are replaced as a whole through setTasks. getUserObject reads a structure
 * back from a tree node's user object.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.lang.javascript.buildTools.base.JsbtFileStructure;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.openapi.vfs.VirtualFile;

public class GulpfileStructure extends JsbtFileStructure {
  /**
   * Empty until setTasks is first called, so getTasks and getTaskNames never return null.
   */
  private List<GulpTask> myTasks = Collections.emptyList();

  public GulpfileStructure(@NotNull VirtualFile gulpfile) {
    super(gulpfile);
  }

  @NotNull
  public VirtualFile getGulpfile() {
    return getBuildfile();
  }

  @NotNull
  public List<GulpTask> getTasks() {
    return myTasks;
  }

  public void setTasks(@NotNull List<GulpTask> tasks) {
    // The list is copied and then wrapped, so later changes to the caller's list don't reach the
    // stored tasks, and callers of getTasks can't modify them.
    myTasks = Collections.unmodifiableList(ContainerUtil.newArrayList(tasks));
  }

  @NotNull
  @Override
  public List<String> getTaskNames() {
    // Names are in task order; a name that appears twice is kept twice.
    return ContainerUtil.map(myTasks, task -> task.getName());
  }

  @Nullable
  public static GulpfileStructure getUserObject(@Nullable DefaultMutableTreeNode node) {
    return node == null ? null : ObjectUtils.tryCast(node.getUserObject(), GulpfileStructure.class);
  }
}
