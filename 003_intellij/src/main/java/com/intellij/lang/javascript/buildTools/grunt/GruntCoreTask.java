/*
 * A Grunt task that, when made, creates one GruntTargetTask per target name, in the given order,
 * each given this task as its parent. A task with no targets gets an empty list.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A task registered with a function; a multi task has the targets its configuration names.
 */
public class GruntCoreTask extends GruntTask {
  private final List<GruntTargetTask> myTargetTasks;

  public GruntCoreTask(@NotNull GruntfileStructure structure, @NotNull String name, @Nullable String info, @Nullable String filePath,
                       boolean multi, @NotNull List<String> targets) {
    super(structure, name, info, filePath, multi);
    // The capacity matches the number of targets, since exactly one target task is added for each
    // name.
    List<GruntTargetTask> targetTasks = ContainerUtil.newArrayListWithCapacity(targets.size());
    for (String target : targets) {
      targetTasks.add(new GruntTargetTask(this, target));
    }
    myTargetTasks = Collections.unmodifiableList(targetTasks);
  }

  @NotNull
  public List<GruntTargetTask> getTargetTasks() {
    return myTargetTasks;
  }
}
