/*
 * Adapts BaseState profile states to map settings values: serializing delegates to serializeToMap,
 * and deserializing fills a fresh empty state from the map.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.BaseState

class BaseStateSerializer<S : BaseState>(val debugProfileType: CidrDebugProfileType<S>) : CidrDebugProfileSerializer<S> {
  override fun serialize(value: S, includeDefaults: Boolean) = serializeToMap(value, includeDefaults)
  override fun deserialize(value: SettingsValue.MapValue) = debugProfileType.createEmptyState().also { deserializeFromMap(value, it) }
}
