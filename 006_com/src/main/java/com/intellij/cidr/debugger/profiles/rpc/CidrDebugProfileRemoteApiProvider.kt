/*
 * Registers CidrDebugProfileRemoteApi with the RPC backend. CidrDebugProfileRemoteApiImpl is built
 * by the registration lambda.
 */
package com.intellij.cidr.debugger.profiles.rpc

import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

internal class CidrDebugProfileRemoteApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<CidrDebugProfileRemoteApi>()) {
      CidrDebugProfileRemoteApiImpl()
    }
  }
}
