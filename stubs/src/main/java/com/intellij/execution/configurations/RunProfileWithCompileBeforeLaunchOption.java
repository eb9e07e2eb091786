// Stand-in for the host platform's RunProfileWithCompileBeforeLaunchOption: a run profile that can have its modules
// built before it runs.
package com.intellij.execution.configurations;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;

public interface RunProfileWithCompileBeforeLaunchOption {
  /** The modules built before the run; none unless told. */
  default Module @NotNull [] getModules() {
    return Module.EMPTY_ARRAY;
  }
}
