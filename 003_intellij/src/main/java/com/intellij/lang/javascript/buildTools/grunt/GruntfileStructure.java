/*
 * Holds the alias and core tasks listed for one Gruntfile and flattens them, together with each
 * core task's targets, into the run names that the build tools view shows; a new listing replaces
 * both lists at once through setTasks.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.lang.javascript.buildTools.gulp.GulpfileStructure;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A GulpfileStructure too, so that the base view's layout reads a Gruntfile's node as a build file node.
 */
public class GruntfileStructure extends GulpfileStructure {
  /**
   * Both lists stay empty until setTasks is called, so a structure that was never filled lists no
   * names.
   */
  private List<GruntAliasTask> myAliasTasks = Collections.emptyList();
  private List<GruntCoreTask> myCoreTasks = Collections.emptyList();

  public GruntfileStructure(@NotNull VirtualFile gruntfile) {
    super(gruntfile);
  }

  @NotNull
  public List<GruntAliasTask> getAliasTasks() {
    return myAliasTasks;
  }

  @NotNull
  public List<GruntCoreTask> getCoreTasks() {
    return myCoreTasks;
  }

  public void setTasks(@NotNull List<GruntAliasTask> aliasTasks, @NotNull List<GruntCoreTask> coreTasks) {
    // The copies are wrapped unmodifiable, so later changes the caller makes to its own lists do
    // not show here, and callers of the getters cannot alter the structure.
    myAliasTasks = Collections.unmodifiableList(ContainerUtil.newArrayList(aliasTasks));
    myCoreTasks = Collections.unmodifiableList(ContainerUtil.newArrayList(coreTasks));
  }

  /**
   * Alias tasks, then each core task followed by its targets.
   */
  @NotNull
  @Override
  public List<String> getTaskNames() {
    // A fresh list is built on each call; for alias "default" and core task "concat" with target
    // "dist" it holds default, concat, concat:dist.
    List<String> names = ContainerUtil.newArrayList();
    for (GruntAliasTask task : myAliasTasks) {
      names.add(task.getName());
    }
    for (GruntCoreTask task : myCoreTasks) {
      names.add(task.getName());
      for (GruntTargetTask target : task.getTargetTasks()) {
        names.add(target.getName());
      }
    }
    return names;
  }

  @Nullable
  public static GruntfileStructure getUserObject(@Nullable DefaultMutableTreeNode node) {
    return node == null ? null : ObjectUtils.tryCast(node.getUserObject(), GruntfileStructure.class);
  }
}
