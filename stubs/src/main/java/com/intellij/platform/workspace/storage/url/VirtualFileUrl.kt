// Stand-in for the host platform's VirtualFileUrl: the URL of a file in the workspace model.
package com.intellij.platform.workspace.storage.url

interface VirtualFileUrl {
  val url: String
}
