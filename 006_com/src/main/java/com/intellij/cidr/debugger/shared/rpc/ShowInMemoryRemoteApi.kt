/*
 * Declares an RPC contract for checking whether a debugger value, identified by XValueId, can be
 * shown in memory, and for requesting that view.
 */
package com.intellij.cidr.debugger.shared.rpc

import com.intellij.platform.debugger.impl.rpc.XValueId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface ShowInMemoryRemoteApi : RemoteApi<Unit> {

  companion object {
    const val MEMORY_VIEW_CONTENT_ID: String = "CIDR_DEBUGGER_MEMORY_VIEW"

    /**
     * Resolves by descriptor on every call, with no caching, and must run in a coroutine.
     */
    suspend fun getInstance(): ShowInMemoryRemoteApi = RemoteApiProviderService.resolve(remoteApiDescriptor<ShowInMemoryRemoteApi>())
  }

  suspend fun isShowInMemorySupported(xValueId: XValueId): Boolean

  suspend fun showInMemory(xValueId: XValueId)
}
