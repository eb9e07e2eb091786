// Stand-in for the host platform's SoftReference: a soft reference, and reading one that may be null.
package com.intellij.reference;

import org.jetbrains.annotations.Nullable;

import java.lang.ref.Reference;

public class SoftReference<T> extends java.lang.ref.SoftReference<T> {
  public SoftReference(T referent) {
    super(referent);
  }

  public static @Nullable <T> T dereference(@Nullable Reference<T> ref) {
    return ref == null ? null : ref.get();
  }
}
