/*
 * Adapts a kotlinx.serialization KSerializer to CidrDebugProfileSerializer by converting between
 * JSON elements and SettingsValue maps.
 */
package com.intellij.cidr.debugger.profiles

import kotlinx.serialization.KSerializer

class KSerializerAdapter<T>(private val delegate: KSerializer<T>) : CidrDebugProfileSerializer<T> {
  override fun serialize(value: T, includeDefaults: Boolean): SettingsValue.MapValue {
    val json = if (includeDefaults) objectJsonWithDefaults else objectJson
    return json.encodeToJsonElement(delegate, value).let { element ->
      SettingsValueJson.fromElement(element)
    } as SettingsValue.MapValue
  }

  /**
   * Decoding always uses objectJson, whichever Json was used for encoding.
   */
  override fun deserialize(value: SettingsValue.MapValue): T =
    objectJson.decodeFromJsonElement(delegate, SettingsValueJson.toElement(value))
}
