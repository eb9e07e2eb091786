// Stand-in for the host platform's XCompositeNode: a node of the debugger's tree that is given its children, in parts,
// or an error.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public interface XCompositeNode {
  void addChildren(@NotNull XValueChildrenList children, boolean last);

  void setErrorMessage(@NotNull String errorMessage);
}
