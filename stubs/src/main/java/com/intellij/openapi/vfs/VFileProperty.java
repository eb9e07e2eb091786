// Stand-in for the host platform's VFileProperty: properties of a file of the file system.
package com.intellij.openapi.vfs;

public enum VFileProperty {
  SYMLINK
}
