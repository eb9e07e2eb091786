// Stand-in for the host platform's BeforeRunTask: a task run before a configuration, named by its provider's id.
package com.intellij.execution;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public abstract class BeforeRunTask<T extends BeforeRunTask<?>> {
  private final Key<T> myProviderId;
  private boolean myEnabled = true;

  protected BeforeRunTask(@NotNull Key<T> providerId) {
    myProviderId = providerId;
  }

  public final @NotNull Key<T> getProviderId() {
    return myProviderId;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }
}
