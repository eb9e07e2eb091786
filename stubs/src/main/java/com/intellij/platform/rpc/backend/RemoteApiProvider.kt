// Stand-in for the host platform's RemoteApiProvider: registered under com.intellij.platform.rpc.backend.remoteApiProvider,
// binds remote API descriptors to their back-end implementations.
package com.intellij.platform.rpc.backend

import com.intellij.openapi.extensions.ExtensionPointName
import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor

interface RemoteApiProvider {
  fun Sink.remoteApis()

  interface Sink {
    fun <T : RemoteApi<Unit>> remoteApi(descriptor: RemoteApiDescriptor<T>, implementation: () -> T)
  }

  companion object {
    val EP_NAME: ExtensionPointName<RemoteApiProvider> = ExtensionPointName.create("com.intellij.platform.rpc.backend.remoteApiProvider")
  }
}
