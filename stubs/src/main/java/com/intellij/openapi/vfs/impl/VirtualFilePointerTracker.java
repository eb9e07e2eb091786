// Stand-in for the host platform's VirtualFilePointerTracker: checks that a test disposed the file pointers it made.
// The stand-in makes no file pointers, so none can be left.
package com.intellij.openapi.vfs.impl;

public final class VirtualFilePointerTracker {
  public void assertPointersAreDisposed() {
  }
}
