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

/** A state of the workspace model: its entities of a type. */
interface EntityStorage {
  fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E>
}

interface MutableEntityStorage : EntityStorage {
  fun addEntity(entity: WorkspaceEntity)

  fun removeEntity(entity: WorkspaceEntity)
}
