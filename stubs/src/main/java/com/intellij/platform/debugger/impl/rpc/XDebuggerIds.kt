// Stand-in for the host platform's debugger remote ids: a session and a value named across the remote API (front end
// and back end share the process, so the back end finds them in com.intellij.xdebugger.impl.rpc).
package com.intellij.platform.debugger.impl.rpc

import kotlinx.serialization.Serializable

@Serializable
data class XDebugSessionId(val id: Long)

@Serializable
data class XValueId(val id: Long)
