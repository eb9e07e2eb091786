// Stand-in for the host platform's XDebugManagerProxy: gives the front end the remote id of a value of a session. Front
// end and back end share the process, so every value of a session is a back-end value.
package com.intellij.platform.debugger.impl.shared.proxy

import com.intellij.platform.debugger.impl.rpc.XValueId
import com.intellij.xdebugger.frame.XValue

interface XDebugManagerProxy {
  fun hasBackendCounterpart(xValue: XValue): Boolean

  suspend fun <T> withId(value: XValue, session: XDebugSessionProxy, block: suspend (XValueId) -> T): T

  companion object {
    private val instance = object : XDebugManagerProxy {
      override fun hasBackendCounterpart(xValue: XValue): Boolean = true

      override suspend fun <T> withId(value: XValue, session: XDebugSessionProxy, block: suspend (XValueId) -> T): T =
        block(session.session().getValueId(value))
    }

    fun getInstance(): XDebugManagerProxy = instance
  }
}
