// Stand-in for the host platform's ElementPattern: a condition on an object, as reference providers are registered for.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.Nullable;

public interface ElementPattern<T> {
  boolean accepts(@Nullable Object o, ProcessingContext context);
}
