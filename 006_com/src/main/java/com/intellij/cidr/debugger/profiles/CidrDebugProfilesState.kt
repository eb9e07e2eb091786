package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.BaseState
import com.intellij.util.messages.Topic

/**
 * The debug profiles of one store, in order.
 */
class CidrDebugProfilesState : BaseState() {
  val debugProfiles by list<CidrDebugProfileSettings>()
}

/**
 * Told when the debug profiles of a store change.
 */
fun interface CidrDebugProfileListener {
  fun debugProfilesChanged()

  companion object {
    @JvmField
    val TOPIC: Topic<CidrDebugProfileListener> = Topic.create("CidrDebugProfileListener", CidrDebugProfileListener::class.java)
  }
}
