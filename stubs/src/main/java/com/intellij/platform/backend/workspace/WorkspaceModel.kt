// Stand-in for the host platform's WorkspaceModel: the entities of a project's workspace model, a snapshot of which is
// read and which changes through updates; and the manager of its file URLs.
package com.intellij.platform.backend.workspace

import com.intellij.openapi.project.Project
import com.intellij.platform.workspace.storage.EntityStorage
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.intellij.platform.workspace.storage.url.VirtualFileUrlManager

class WorkspaceModel(@Suppress("UNUSED_PARAMETER") project: Project) {
  @Volatile private var entities: List<WorkspaceEntity> = emptyList()

  fun getCurrentSnapshot(): EntityStorage = Snapshot(entities)

  fun getVirtualFileUrlManager(): VirtualFileUrlManager = VirtualFileUrlManager

  /** Changes the model: the updater adds and removes entities of a copy, which then becomes the model. */
  @Synchronized
  fun updateProjectModel(description: String, updater: (MutableEntityStorage) -> Unit) {
    val storage = Snapshot(entities.toMutableList())
    updater(storage)
    entities = storage.list.toList()
  }

  private class Snapshot(val list: List<WorkspaceEntity>) : MutableEntityStorage {
    override fun <E : WorkspaceEntity> entities(entityClass: Class<E>): Sequence<E> = list.asSequence().filterIsInstance(entityClass)

    override fun addEntity(entity: WorkspaceEntity) {
      (list as MutableList).add(entity)
    }

    override fun removeEntity(entity: WorkspaceEntity) {
      (list as MutableList).remove(entity)
    }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): WorkspaceModel = project.getService(WorkspaceModel::class.java)
  }
}
