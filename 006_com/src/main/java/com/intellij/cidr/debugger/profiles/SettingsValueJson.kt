/*
 * Converts between the SettingsValue tree and kotlinx JSON elements in both directions. Maps and
 * lists recurse member by member, and scalars map one to one. On the way back, an unquoted JSON
 * scalar gets the narrowest SettingsValue kind that can hold its text.
 */
package com.intellij.cidr.debugger.profiles

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

object SettingsValueJson {
  fun toElement(value: SettingsValue): JsonElement = when (value) {
    is SettingsValue.MapValue -> JsonObject(value.values.mapValues { (_, v) -> toElement(v) })
    is SettingsValue.ListValue -> JsonArray(value.items.map(::toElement))
    is SettingsValue.StringValue -> JsonPrimitive(value.value)
    is SettingsValue.IntValue -> JsonPrimitive(value.value)
    is SettingsValue.LongValue -> JsonPrimitive(value.value)
    is SettingsValue.DoubleValue -> JsonPrimitive(value.value)
    is SettingsValue.BooleanValue -> JsonPrimitive(value.value)
    SettingsValue.NullValue -> JsonNull
  }

  fun fromElement(element: JsonElement): SettingsValue = when (element) {
    is JsonObject -> SettingsValue.MapValue(element.mapValues { (_, v) -> fromElement(v) })
    is JsonArray -> SettingsValue.ListValue(element.map(::fromElement))
    // JsonNull is itself a JsonPrimitive, so it has to be matched first
    JsonNull -> SettingsValue.NullValue
    is JsonPrimitive -> primitiveValue(element)
  }

  /**
   * Quoted JSON strings stay strings. An unquoted literal tries boolean, then Int, then Long, then
   * Double, and falls back to its raw text.
   */
  private fun primitiveValue(primitive: JsonPrimitive): SettingsValue {
    // Checking isString first keeps quoted "true" or "42" as StringValue instead of turning it
    // into a boolean or a number.
    if (primitive.isString) return SettingsValue.StringValue(primitive.content)
    // Worked order: 3000000000 is too large for Int, so it becomes LongValue; 1.5 becomes
    // DoubleValue. A LongValue holding 5 comes back as IntValue, because Int is tried before Long.
    return primitive.booleanOrNull?.let(SettingsValue::BooleanValue)
           ?: primitive.intOrNull?.let(SettingsValue::IntValue)
           ?: primitive.longOrNull?.let(SettingsValue::LongValue)
           ?: primitive.doubleOrNull?.let(SettingsValue::DoubleValue)
           ?: SettingsValue.StringValue(primitive.content)
  }
}
