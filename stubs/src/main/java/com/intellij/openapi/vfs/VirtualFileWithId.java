// Stand-in for the host platform's VirtualFileWithId: a file with a numeric id.
package com.intellij.openapi.vfs;

public interface VirtualFileWithId {
}
