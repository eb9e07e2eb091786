/*
 * Converts debug profile state to and from JSON text through a SettingsValue tree. On write, each
 * profile becomes a map holding id, type and name plus its type-specific settings, and all
 * profiles go into a top-level debug-profiles array. On read, the text is parsed leniently, and
 * CidrDebugProfileJsonError is thrown for a non-object root or for a debug-profiles field that is
 * missing or is not an array. Entries that are not objects, or that lack a string id or type, are
 * skipped. When a known type cannot rebuild the settings faithfully, the raw map is kept as
 * customSettings so that writing returns it unchanged.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.BaseState
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Leniency and trailing commas let hand-edited files load; each writer copies this instance to set
 * its own indent.
 */
private val JSON = Json {
  prettyPrint = true
  isLenient = true
  allowTrailingComma = true
}

private const val DEBUG_PROFILES_KEY = "debug-profiles"
private const val ID_KEY = "id"
private const val TYPE_KEY = "type"
private const val NAME_KEY = "name"
/**
 * These keys belong to the profile header, so settings using them are dropped on write and
 * stripped on read.
 */
private val RESERVED_KEYS = setOf(ID_KEY, TYPE_KEY, NAME_KEY)

fun writeToJson(state: CidrDebugProfilesState, indent: String): String = writeToJson(state.mapOf(), indent)

fun writeToJson(value: SettingsValue, indent: String): String {
  val json = Json(JSON) {
    prettyPrintIndent = indent
  }
  return json.encodeToString(JsonElement.serializer(), SettingsValueJson.toElement(value))
}

internal fun readFromJson(json: String): CidrDebugProfileJsonReadResult {
  // Blank text means no profiles and no unknown properties, not an error.
  if (json.isBlank()) {
    return CidrDebugProfileJsonReadResult(CidrDebugProfilesState(), false)
  }

  val value = SettingsValueJson.fromElement(JSON.parseToJsonElement(json))

  if (value !is SettingsValue.MapValue) {
    throw CidrDebugProfileJsonError("JSON should be an object with the $DEBUG_PROFILES_KEY field")
  }

  // Other top-level keys only raise this flag; their values are not kept in the state.
  val hasUnknownProperties = value.values.keys.any { k -> k != DEBUG_PROFILES_KEY }
  return CidrDebugProfileJsonReadResult(value.stateOf(), hasUnknownProperties)
}

private fun CidrDebugProfilesState.mapOf(): SettingsValue.MapValue = SettingsValue.MapValue.Builder().apply {
  val profilesList = SettingsValue.ListValue(debugProfiles.map { it.mapOf() })
  set(DEBUG_PROFILES_KEY, profilesList)
}.build()

private fun CidrDebugProfileSettings.mapOf(): SettingsValue.MapValue = SettingsValue.MapValue.Builder().apply {
  id?.let { v -> set(ID_KEY, SettingsValue.StringValue(v)) }
  type?.let { v -> set(TYPE_KEY, SettingsValue.StringValue(v)) }
  name?.let { v -> set(NAME_KEY, SettingsValue.StringValue(v)) }

  // Custom settings are written as they were read, so settings that failed to parse or would not
  // round-trip survive a save.
  val customSettings = customSettings ?: settingsMapOf(this@mapOf)
  for ((key, value) in customSettings.values) {
    if (key in RESERVED_KEYS) {
      LOG.warn("The debug profile type '${this@mapOf.type}' uses the reserved key '$key'. The value is left out.")
      continue
    }
    set(key, value)
  }
}.build()

private fun SettingsValue.MapValue.stateOf(): CidrDebugProfilesState {
  val result = CidrDebugProfilesState()

  val profiles = get(DEBUG_PROFILES_KEY) ?: throw CidrDebugProfileJsonError("$DEBUG_PROFILES_KEY field is missing")

  if (profiles !is SettingsValue.ListValue) {
    throw CidrDebugProfileJsonError("$DEBUG_PROFILES_KEY field should contain an array of debug profiles")
  }

  profiles.items.forEach { profileValue ->
    if (profileValue is SettingsValue.MapValue) {
      profileValue.profileOf()?.let { result.debugProfiles.add(it) }
    }
  }

  return result
}

private fun SettingsValue.MapValue.profileOf(): CidrDebugProfileSettings? {
  val result = CidrDebugProfileSettings()

  // Without a string id or type the profile is skipped; a missing name stays null.
  result.id = get(ID_KEY).stringOf() ?: return null
  result.type = get(TYPE_KEY).stringOf() ?: return null
  result.name = get(NAME_KEY).stringOf()

  val settings = SettingsValue.MapValue(values.filterKeys { it !in RESERVED_KEYS })
  // For an unknown type neither settings nor customSettings is set, so only the header is written
  // back.
  val debugProfileType = typeOf(result.type)

  if (debugProfileType != null) {
    try {
      val state = debugProfileType.serializer.deserialize(settings)
      result.settings = serializeState(state)

      if (!canSaveSettings(debugProfileType, settings)) {
        result.customSettings = settings
      }
    }
    catch (e: Exception) {
      // Control-flow exceptions must propagate; any other failure keeps the raw map as custom
      // settings.
      rethrowControlFlowException(e)
      LOG.debug("Failed to deserialize settings of the debug profile '${result.name}' (id=${result.id})", e)
      LOG.debug("Mark the debug profile '${result.name}' (id=${result.id}) as a profile with custom settings")
      result.customSettings = settings
    }
  }

  return result
}

/**
 * Check if we can save the settings to JSON, i.e. values of fields that contain the same data as defaults are left out.
 * For example, if a list field has [] value in JSON but the default value is null, it is not possible.
 */
fun <S : BaseState> canSaveSettings(debugProfileType: CidrDebugProfileType<S>, settings: SettingsValue.MapValue): Boolean {
  try {
    // The serialized empty state acts as the defaults. For example, settings {a:1, b:2} with
    // defaults {a:1} leave {b:2}, and the result is true only if {b:2} deserializes and
    // reserializes to exactly {b:2}.
    val defaultSettings = debugProfileType.serializer.serialize(debugProfileType.createEmptyState(), true)
    val nonDefaultSettings = settings.exclude(defaultSettings)
    val state = debugProfileType.serializer.deserialize(nonDefaultSettings)
    return debugProfileType.serializer.serialize(state) == nonDefaultSettings
  }
  catch (e: Exception) {
    rethrowControlFlowException(e)
    return false
  }
}

/**
 * Drops equal values and keeps keys missing from other. Differing nested maps are handled
 * recursively and omitted if they end up empty. For example, {x:1, m:{p:1, q:2}} minus {x:1,
 * m:{p:1}} gives {m:{q:2}}.
 */
fun SettingsValue.MapValue.exclude(other: SettingsValue.MapValue): SettingsValue.MapValue {
  val filtered = LinkedHashMap<String, SettingsValue>()

  for ((key, value) in values) {
    val otherValue = other.get(key)
    when {
      otherValue == null -> filtered[key] = value

      (value != otherValue) -> when {
        (value is SettingsValue.MapValue && otherValue is SettingsValue.MapValue) -> {
          val v = value.exclude(otherValue)
          if (!v.isEmpty()) {
            filtered[key] = v
          }
        }

        else -> filtered[key] = value
      }
    }
  }

  return SettingsValue.MapValue(filtered)
}

private fun settingsMapOf(profile: CidrDebugProfileSettings): SettingsValue.MapValue {
  val debugProfileType = typeOf(profile.type)

  if (debugProfileType != null) {
    val state = profile.readState(debugProfileType)
    return debugProfileType.serializer.serialize(state)
  }

  return SettingsValue.EMPTY_MAP
}

/**
 * A null id or an unregistered one gives null; the cast lets callers use the serializer without
 * knowing the state class.
 */
private fun typeOf(typeId: String?): CidrDebugProfileType<BaseState>? = typeId?.let { t ->
  @Suppress("UNCHECKED_CAST")
  findDebugProfileType(t) as? CidrDebugProfileType<BaseState>
}

private fun SettingsValue?.stringOf(): String? = (this as? SettingsValue.StringValue)?.value
