/*
 * Declares an RPC contract for querying and driving a debugger console for one debug session.
 * Implementations are resolved by descriptor through RemoteApiProviderService, and every call
 * suspends.
 */
package com.intellij.cidr.debugger.shared.rpc

import com.intellij.platform.debugger.impl.rpc.XDebugSessionId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

@Rpc
@ApiStatus.Internal
interface CidrDebuggerConsoleRemoteApi : RemoteApi<Unit> {

  companion object {
    const val DEBUGGER_CONSOLE_CONTENT_ID: String = "CIDR_DEBUGGER_CONSOLE_CONTENT"

    /**
     * Suspends, and resolves a new proxy on every call, since nothing is cached here.
     */
    suspend fun getInstance(): CidrDebuggerConsoleRemoteApi = RemoteApiProviderService.resolve(
      remoteApiDescriptor<CidrDebuggerConsoleRemoteApi>()
    )
  }

  suspend fun getDebugConsoleTitle(sessionId: XDebugSessionId): String?

  suspend fun isShouldHideToolWindow(sessionId: XDebugSessionId): Boolean

  suspend fun focusConsoleEditor(sessionId: XDebugSessionId, toolWindowWasVisible: Boolean)
}
