package com.intellij.cidr.debugger.profiles.workspace

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/**
 * A folder that holds debug profile files, as an entity of the workspace model (described by MetadataStorageImpl).
 */
interface CidrDebugProfileConfigRootEntity : WorkspaceEntity {
  val root: VirtualFileUrl
}

object CidrDebugProfileConfigRootEntitySource : EntitySource
