// Stand-in for the host platform's RemoteApiProviderService: resolves a remote API descriptor to the implementation a
// registered RemoteApiProvider binds to it (front end and back end share the process).
package com.intellij.platform.rpc

import com.intellij.platform.rpc.backend.RemoteApiProvider
import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor

object RemoteApiProviderService {
  suspend fun <T : RemoteApi<Unit>> resolve(descriptor: RemoteApiDescriptor<T>): T {
    var result: Any? = null
    val sink = object : RemoteApiProvider.Sink {
      override fun <A : RemoteApi<Unit>> remoteApi(descriptor: RemoteApiDescriptor<A>, implementation: () -> A) {
        if (result == null && descriptor.apiClass == wantedClass) result = implementation()
      }

      private val wantedClass get() = descriptor.apiClass
    }
    for (provider in RemoteApiProvider.EP_NAME.extensionList) {
      with(provider) { sink.remoteApis() }
      result?.let { return descriptor.apiClass.cast(it) }
    }
    throw IllegalStateException("No remote API provider binds ${descriptor.apiFqn}")
  }
}
