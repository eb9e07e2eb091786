package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.lang.javascript.buildTools.gulp.GulpTask;
import com.intellij.util.ObjectUtils;

import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A task that Grunt can run: an alias task, a core task (registered with a function), or a target
 * of a multi task. A GulpTask too, so that the base view's layout reads its node as a task node.
 */
public abstract class GruntTask extends GulpTask {
  private final GruntfileStructure myStructure;
  private final String myName;
  private final String myInfo;
  private final String myFilePath;
  private final boolean myMulti;

  protected GruntTask(@NotNull GruntfileStructure structure, @NotNull String name, @Nullable String info, @Nullable String filePath,
                      boolean multi) {
    super(structure, name, Collections.emptyList());
    myStructure = structure;
    myName = name;
    myInfo = info;
    myFilePath = filePath;
    myMulti = multi;
  }

  @NotNull
  public GruntfileStructure getStructure() {
    return myStructure;
  }

  /**
   * The name that runs the task, such as "build" or, for a target, "concat:dist".
   */
  @NotNull
  public String getName() {
    return myName;
  }

  /**
   * The description the task was registered with.
   */
  @Nullable
  public String getInfo() {
    return myInfo;
  }

  /**
   * The file that registered the task, absolute or relative to the Gruntfile's folder.
   */
  @Nullable
  public String getFilePath() {
    return myFilePath;
  }

  public boolean isMulti() {
    return myMulti;
  }

  @Nullable
  public static GruntTask getUserObject(@Nullable DefaultMutableTreeNode node) {
    return node == null ? null : ObjectUtils.tryCast(node.getUserObject(), GruntTask.class);
  }

  /**
   * Tasks are equal when they are of one kind and have one name in one Gruntfile, so a task node
   * keeps its place in the tree when the Gruntfile is listed again.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || o.getClass() != getClass()) return false;
    GruntTask task = (GruntTask)o;
    return myName.equals(task.myName) && myStructure.getBuildfile().equals(task.myStructure.getBuildfile());
  }

  @Override
  public int hashCode() {
    return 31 * myName.hashCode() + myStructure.getBuildfile().hashCode();
  }

  @Override
  public String toString() {
    return myName;
  }
}
