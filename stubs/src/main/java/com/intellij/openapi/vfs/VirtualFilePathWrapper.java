// Stand-in for the host platform's VirtualFilePathWrapper: a file whose path is shown differently.
package com.intellij.openapi.vfs;

public interface VirtualFilePathWrapper {
}
