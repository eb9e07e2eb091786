/*
 * Two-way mapping between a value of type S and a settings map.
 */
package com.intellij.cidr.debugger.profiles

interface CidrDebugProfileSerializer<S> {
  fun serialize(value: S, includeDefaults: Boolean = false): SettingsValue.MapValue
  fun deserialize(value: SettingsValue.MapValue): S
}
