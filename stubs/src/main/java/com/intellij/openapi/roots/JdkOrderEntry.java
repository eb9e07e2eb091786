// Stand-in for the host platform's JdkOrderEntry: the SDK a module depends on. The host's project has none.
package com.intellij.openapi.roots;

import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.Nullable;

public interface JdkOrderEntry extends OrderEntry {
  @Nullable Sdk getJdk();

  @Nullable String getJdkName();
}
