/*
 * Converts BaseState objects to a SettingsValue tree and back, and wraps kotlinx serializers as
 * debug-profile serializers. serializeToMap walks each named stored property, skips defaults
 * unless asked, and turns values into SettingsValue through toValue, recursing into nested states,
 * maps and collections. deserializeFromMap walks the destination's properties, looks each one up
 * in the map and passes it to applyValue. applyValue fills nested states in place and writes maps,
 * lists and scalars as text. A value whose shape does not fit is logged at debug level and skipped
 * rather than thrown.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.cidr.debugger.profiles.SettingsValue.ListValue
import com.intellij.cidr.debugger.profiles.SettingsValue.MapValue
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.ScalarProperty
import com.intellij.util.xmlb.annotations.Tag
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * With includeDefaults false, properties equal to their defaults are left out, and the flag is
 * passed down into nested states through toValue.
 */
fun serializeToMap(state: BaseState, includeDefaults: Boolean = false): MapValue {
    return with(MapValue.Builder()) {
        for (property in state.__getProperties()) {
            // Properties without a name are skipped on both the writing and the reading side.
            val key = property.name ?: continue
            if (!includeDefaults && property.isEqualToDefault()) continue
            val value = property.getValue(state)
            set(value.keyOf(key), value.toValue(includeDefaults))
        }
        build()
    }
}

fun deserializeFromMap(src: MapValue, dst: BaseState) {
    for (property in dst.__getProperties()) {
        val key = property.name ?: continue
        val dstValue = property.getValue(dst)
        // The tag-based key is tried first, then the plain property name; a property found under
        // neither keeps its current value.
        val valueInMap = src[dstValue.keyOf(key)] ?: src[key] ?: continue
        applyValue(dst, property, dstValue, valueInMap)
    }
}

// Nested states are keyed by their @Tag name when one is declared.
private fun Any?.keyOf(name: String): String = (this as? BaseState)?.let { tagOf(it.javaClass) } ?: name

private fun tagOf(stateClass: Class<*>): String? = generateSequence(stateClass) { it.superclass }
    .mapNotNull { clazz -> clazz.getAnnotation(Tag::class.java)?.value }
    .firstOrNull { !it.isNullOrEmpty() }

/**
 * Float is widened to DoubleValue; enums and any type not matched here become StringValue through
 * toString.
 */
private fun Any?.toValue(withDefaultValues: Boolean): SettingsValue {
    return when (this) {
        null -> SettingsValue.NullValue
        is String -> SettingsValue.StringValue(this)
        is Int -> SettingsValue.IntValue(this)
        is Long -> SettingsValue.LongValue(this)
        is Float -> SettingsValue.DoubleValue(this.toDouble())
        is Double -> SettingsValue.DoubleValue(this)
        is Boolean -> SettingsValue.BooleanValue(this)
        is Enum<*> -> SettingsValue.StringValue(this.toString())
        is BaseState -> serializeToMap(this, withDefaultValues)
        is Map<*, *> -> toMapValue(withDefaultValues)
        is Collection<*> -> SettingsValue.ListValue(this.map { it.toValue(withDefaultValues) })
        else -> SettingsValue.StringValue(this.toString())
    }
}

private fun Map<*, *>.toMapValue(withDefaultValues: Boolean): MapValue {
    return with(MapValue.Builder()) {
        // Entries with a null key are skipped; other keys become strings through toString.
        for ((key, value) in this@toMapValue) {
            set(key?.toString() ?: continue, value.toValue(withDefaultValues))
        }
        build()
    }
}

private fun applyValue(
    state: BaseState,
    property: com.intellij.openapi.components.StoredProperty<Any>,
    current: Any?,
    value: SettingsValue,
) {
    // Nested states are updated in place, while maps and collections are replaced by new text-only
    // copies.
    when {
        current is BaseState -> if (value is MapValue) {
            deserializeFromMap(value, current)
        } else {
            LOG.debug("The setting '${property.name}' needs a map, but the value is $value")
        }
        current is MutableMap<*, *> -> if (value is MapValue) {
            property.setValue(state, value.textMapOf(property))
        } else {
            LOG.debug("The setting '${property.name}' needs a map, but the value is $value")
        }
        current is MutableCollection<*> -> if (value is ListValue) {
            property.setValue(state, value.textListOf(property))
        } else {
            LOG.debug("The setting '${property.name}' needs a list, but the value is $value")
        }
        // Scalars are set through parseAndSetValue with their text form, so IntValue(3) is passed
        // as "3" and NullValue as null.
        property.jsonType.isScalar && property is ScalarProperty -> when (value) {
            is ListValue, is MapValue -> LOG.debug("The setting '${property.name}' needs a scalar, but the value is $value")
            else -> property.parseAndSetValue(value.textOf())
        }
        else -> LOG.debug("The setting '${property.name}' cannot take $value")
    }
}

/**
 * Entries whose value has no text form (null, list or map) are logged and dropped, so the result
 * holds only string values.
 */
private fun MapValue.textMapOf(property: com.intellij.openapi.components.StoredProperty<Any>): Map<String, String> {
    val result = mutableMapOf<String, String>()
    for ((key, item) in values) {
        val text = item.textOf()
        if (text == null) {
            LOG.debug("The entry '$key' of the setting '${property.name}' is not a string")
        } else {
            result[key] = text
        }
    }
    return result
}

/**
 * As in textMapOf, items without a text form are logged and dropped, so the list can come out
 * shorter than the source.
 */
private fun ListValue.textListOf(property: com.intellij.openapi.components.StoredProperty<Any>): List<String> {
    val result = ArrayList<String>(items.size)
    for (item in items) {
        val text = item.textOf()
        if (text == null) {
            LOG.debug("An item of the setting '${property.name}' is not a string")
        } else {
            result.add(text)
        }
    }
    return result
}

/**
 * Only scalars have a text form; numbers and booleans use toString, so DoubleValue(1.5) gives
 * "1.5".
 */
private fun SettingsValue.textOf(): String? = when (this) {
    is SettingsValue.NullValue -> null
    is SettingsValue.StringValue -> value
    is SettingsValue.IntValue -> value.toString()
    is SettingsValue.LongValue -> value.toString()
    is SettingsValue.DoubleValue -> value.toString()
    is SettingsValue.BooleanValue -> value.toString()
    is SettingsValue.ListValue, is SettingsValue.MapValue -> null
}

/**
 * Resolves the serializer for T at the call site and hands it to the non-reified overload.
 */
inline fun <reified T : Any> debugProfileKotlinxSerializer(): CidrDebugProfileSerializer<T> {
    return debugProfileKotlinxSerializer(serializer<T>())
}

fun <T : Any> debugProfileKotlinxSerializer(serializer: KSerializer<T>): CidrDebugProfileSerializer<T> {
    return KSerializerAdapter(serializer)
}

/**
 * Decoding ignores keys the target class does not declare and matches enum names without regard to
 * case.
 */
@OptIn(ExperimentalSerializationApi::class)
internal val objectJson = Json {
    ignoreUnknownKeys = true
    decodeEnumsCaseInsensitive = true
}

/**
 * Same as objectJson, but encoding also writes properties that still hold their default values.
 */
@OptIn(ExperimentalSerializationApi::class)
internal val objectJsonWithDefaults = Json {
    ignoreUnknownKeys = true
    decodeEnumsCaseInsensitive = true
    encodeDefaults = true
}
