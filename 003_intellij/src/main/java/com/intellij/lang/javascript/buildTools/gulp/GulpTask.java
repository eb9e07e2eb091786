package com.intellij.lang.javascript.buildTools.gulp;

import com.intellij.util.ObjectUtils;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A task of a gulpfile, with the names of the tasks it depends on.
 */
public class GulpTask {
  private final GulpfileStructure myStructure;
  private final String myName;
  private final List<String> myDependencies;

  public GulpTask(@NotNull GulpfileStructure structure, @NotNull String name, @NotNull List<String> dependencies) {
    myStructure = structure;
    myName = name;
    myDependencies = dependencies;
  }

  @NotNull
  public GulpfileStructure getStructure() {
    return myStructure;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public List<String> getDependencies() {
    return myDependencies;
  }

  @Nullable
  public static GulpTask getUserObject(@Nullable DefaultMutableTreeNode node) {
    return node == null ? null : ObjectUtils.tryCast(node.getUserObject(), GulpTask.class);
  }

  /**
   * Tasks are equal when they have the same name in the same gulpfile, so a node of a task keeps
   * its place in the tree when the gulpfile is listed again.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof GulpTask)) return false;
    GulpTask task = (GulpTask)o;
    return myName.equals(task.myName) && myStructure.getGulpfile().equals(task.myStructure.getGulpfile());
  }

  @Override
  public int hashCode() {
    return 31 * myName.hashCode() + myStructure.getGulpfile().hashCode();
  }

  @Override
  public String toString() {
    return myName;
  }
}
