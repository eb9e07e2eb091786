// Stand-in for the host platform's ModificationTrackerListener: told when the modification count of a source changed.
package com.intellij.openapi.util;

public interface ModificationTrackerListener<T> {
  void modificationCountChanged(T source);
}
