// Stand-in for the host platform's workspace model types: an entity and the source it comes from.
package com.intellij.platform.workspace.storage

import com.intellij.platform.workspace.storage.url.VirtualFileUrl

interface EntitySource {
  val virtualFileUrl: VirtualFileUrl?
    get() = null
}

interface WorkspaceEntity {
  val entitySource: EntitySource
}
