/*
 * A target of a core task, kept as a task of its own that takes the core task's structure,
 * description and registering file, and is never marked multi.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import org.jetbrains.annotations.NotNull;

/**
 * One target of a multi task; it runs as "task:target".
 */
public class GruntTargetTask extends GruntTask {
  private final GruntCoreTask myCoreTask;
  private final String myTargetName;

  public GruntTargetTask(@NotNull GruntCoreTask coreTask, @NotNull String targetName) {
    // Core task "concat" and target "dist" give the run name "concat:dist".
    super(coreTask.getStructure(), coreTask.getName() + ":" + targetName, coreTask.getInfo(), coreTask.getFilePath(), false);
    myCoreTask = coreTask;
    myTargetName = targetName;
  }

  @NotNull
  public GruntCoreTask getCoreTask() {
    return myCoreTask;
  }

  @NotNull
  public String getTargetName() {
    return myTargetName;
  }
}
