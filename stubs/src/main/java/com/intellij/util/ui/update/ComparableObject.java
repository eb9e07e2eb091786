// Stand-in for the host platform's ComparableObject: an object equal to another of its class with equal equality objects.
package com.intellij.util.ui.update;

import org.jetbrains.annotations.NotNull;

public interface ComparableObject {
  @NotNull Object[] getEqualityObjects();
}
