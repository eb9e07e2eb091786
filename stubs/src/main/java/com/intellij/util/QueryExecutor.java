// Stand-in for the host platform's QueryExecutor: a part of a search (as com.intellij.definitionsSearch): gives the
// results it finds for the parameters to the consumer, false when the consumer stopped it.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public interface QueryExecutor<Result, Param> {
  boolean execute(@NotNull Param queryParameters, @NotNull Processor<Result> consumer);
}
