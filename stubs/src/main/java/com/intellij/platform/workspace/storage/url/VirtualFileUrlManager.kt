// Stand-in for the host platform's VirtualFileUrlManager: makes the workspace model's file URLs.
package com.intellij.platform.workspace.storage.url

object VirtualFileUrlManager {
  private data class Url(override val url: String) : VirtualFileUrl

  fun getOrCreateFromUrl(url: String): VirtualFileUrl = Url(url)

  /** The URL of a local path ("file://" and the path with '/' separators). */
  fun fromPath(path: String): VirtualFileUrl = Url("file://" + path.replace('\\', '/'))
}
