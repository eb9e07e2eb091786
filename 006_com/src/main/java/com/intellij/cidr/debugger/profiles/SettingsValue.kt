/*
 * Models a serializable tree of settings values made of scalar leaves, a null marker, lists and
 * string-keyed maps, where a Builder collects map entries and freezes them into an immutable
 * MapValue.
 */
package com.intellij.cidr.debugger.profiles

import kotlinx.serialization.Serializable

@Serializable
sealed interface SettingsValue {
    @Serializable
    data class StringValue(val value: String) : SettingsValue

    @Serializable
    data class IntValue(val value: Int) : SettingsValue

    @Serializable
    data class LongValue(val value: Long) : SettingsValue

    @Serializable
    data class DoubleValue(val value: Double) : SettingsValue

    @Serializable
    data class BooleanValue(val value: Boolean) : SettingsValue

    @Serializable
    data object NullValue : SettingsValue

    @Serializable
    data class ListValue(val items: List<SettingsValue>) : SettingsValue {
        /**
         * Copies the arguments into a list, so ListValue(a, b) equals ListValue(listOf(a, b)).
         */
        constructor(vararg items: SettingsValue) : this(items.toList())
    }

    @Serializable
    data class MapValue(val values: Map<String, SettingsValue>) : SettingsValue {
        fun isEmpty() = values.isEmpty()
        /**
         * An absent key yields Kotlin null, while a stored NullValue is returned as NullValue.
         */
        operator fun get(key: String) = values[key]

        class Builder {
            private val values = mutableMapOf<String, SettingsValue>()

            operator fun set(keyId: String, value: SettingsValue) {
                // Setting an existing key replaces its earlier value.
                values[keyId] = value
            }

            fun build() =
                MapValue(values.toMap())
        }
    }

    companion object {
        val EMPTY_MAP = MapValue(emptyMap())
    }
}
