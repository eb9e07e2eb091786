// Stand-in for the host platform's ModificationTracker: a count that grows with each change of what it tracks.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
