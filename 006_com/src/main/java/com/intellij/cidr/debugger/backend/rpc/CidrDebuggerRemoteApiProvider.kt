package com.intellij.cidr.debugger.backend.rpc

import com.intellij.cidr.debugger.shared.rpc.CidrDebuggerConsoleRemoteApi
import com.intellij.cidr.debugger.shared.rpc.ShowInMemoryRemoteApi
import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.remoteApiDescriptor

/** Binds the debugger's remote APIs (console, show in memory) to their back ends. */
internal class CidrDebuggerRemoteApiProvider : RemoteApiProvider {
  override fun RemoteApiProvider.Sink.remoteApis() {
    remoteApi(remoteApiDescriptor<CidrDebuggerConsoleRemoteApi>()) { CidrDebuggerConsoleRemoteApiImpl() }
    remoteApi(remoteApiDescriptor<ShowInMemoryRemoteApi>()) { ShowInMemoryRemoteApiImpl() }
  }
}
