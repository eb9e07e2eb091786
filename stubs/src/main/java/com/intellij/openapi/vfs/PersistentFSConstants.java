// Stand-in for the host platform's PersistentFSConstants: the size above which a file gets no code insight.
package com.intellij.openapi.vfs;

public final class PersistentFSConstants {
  private PersistentFSConstants() {
  }

  public static int getMaxIntellisenseFileSize() {
    return Integer.getInteger("idea.max.intellisense.filesize", 2500) * 1024;
  }
}
