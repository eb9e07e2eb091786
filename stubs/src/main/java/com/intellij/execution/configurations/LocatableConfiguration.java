// Stand-in for the host platform's LocatableConfiguration: a configuration that names itself after what it runs.
package com.intellij.execution.configurations;

import org.jetbrains.annotations.Nullable;

public interface LocatableConfiguration extends RunConfiguration {
  boolean isGeneratedName();

  @Nullable String suggestedName();
}
