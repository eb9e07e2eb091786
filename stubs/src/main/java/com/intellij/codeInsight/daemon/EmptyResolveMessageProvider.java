// Stand-in for the host platform's EmptyResolveMessageProvider: a reference that says itself what to report when it
// resolves to nothing.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;

public interface EmptyResolveMessageProvider {
  @NotNull String getUnresolvedMessagePattern();
}
