// Stand-in for the host platform's file watcher roots: a watched folder is refreshed (host.Vfs) whenever a file in
// it changes on disk, so the changes reach the file listeners.
package com.intellij.openapi.vfs

import host.Vfs
import java.nio.file.Path

class WatchRoots {
  /** Closing the token stops the watch. */
  fun watch(path: String, recursive: Boolean): AutoCloseable = Vfs.watch(Path.of(path))

  companion object {
    private val INSTANCE = WatchRoots()

    @JvmStatic
    fun getInstance(): WatchRoots = INSTANCE
  }
}
