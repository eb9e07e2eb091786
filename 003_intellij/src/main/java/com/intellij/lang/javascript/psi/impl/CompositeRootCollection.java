package com.intellij.lang.javascript.psi.impl;

/**
 * A library whose roots are several collections, each with a name.
 */
public interface CompositeRootCollection {
  /** The name of the collection the file is in. */
  String getName(com.intellij.openapi.vfs.VirtualFile file);
}
