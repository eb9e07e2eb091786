// Stand-in for the host platform's DummyCachingFileSystem: a file system of files made by its owner.
package com.intellij.openapi.vfs.ex.dummy;

public abstract class DummyCachingFileSystem<T extends com.intellij.openapi.vfs.VirtualFile> extends com.intellij.openapi.vfs.VirtualFileSystem {
}
