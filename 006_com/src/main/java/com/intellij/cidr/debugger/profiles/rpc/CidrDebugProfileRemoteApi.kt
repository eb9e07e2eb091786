/*
 * Declares an RPC interface whose suspend calls, each scoped by a ProjectId, open a JSON file by
 * optional path, test whether a virtual file counts as JSON, and save then reload JSON files.
 */
package com.intellij.cidr.debugger.profiles.rpc

import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface CidrDebugProfileRemoteApi : RemoteApi<Unit> {
  suspend fun openJsonFile(projectId: ProjectId, pathToJson: String?)
  suspend fun isJsonFile(projectId: ProjectId, fileId: VirtualFileId): Boolean
  suspend fun saveAndReloadJsonFiles(projectId: ProjectId)

  companion object {
    suspend fun getInstance(): CidrDebugProfileRemoteApi {
      // Resolves the remote implementation through RemoteApiProviderService, using the descriptor
      // built for this @Rpc interface.
      return RemoteApiProviderService.resolve(remoteApiDescriptor<CidrDebugProfileRemoteApi>())
    }
  }
}
