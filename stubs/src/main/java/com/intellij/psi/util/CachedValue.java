// Stand-in for the host platform's CachedValue: a value computed when first asked for and kept until one of the
// things it depends on changes.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
}
