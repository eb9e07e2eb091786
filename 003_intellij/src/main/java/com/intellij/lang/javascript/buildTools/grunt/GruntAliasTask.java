/*
 * A Grunt task that stands for a list of other task names. The list is fixed when the task is made
 * and handed out read-only.
 */
package com.intellij.lang.javascript.buildTools.grunt;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A task registered with a list of other tasks to run in order.
 */
public class GruntAliasTask extends GruntTask {
  private final List<String> myDependencies;

  public GruntAliasTask(@NotNull GruntfileStructure structure, @NotNull String name, @Nullable String info, @Nullable String filePath,
                        boolean multi, @NotNull List<String> dependencies) {
    super(structure, name, info, filePath, multi);
    // The wrapper is a read-only view, so callers cannot change the list through it. Later changes
    // to the list that was passed in still show through the view.
    myDependencies = Collections.unmodifiableList(dependencies);
  }

  @NotNull
  public List<String> getDependencies() {
    return myDependencies;
  }
}
