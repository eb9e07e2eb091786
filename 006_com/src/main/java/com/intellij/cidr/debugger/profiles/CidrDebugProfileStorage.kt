/*
 * Picks the debug-profile storage backend and provides helpers that create, copy, delete, compare
 * and serialize the profiles held in a CidrDebugProfilesState. A profile keeps its settings as a
 * JDOM Element that XmlSerializer writes from a BaseState and later reads back into a fresh state
 * created by the profile type. Helpers that change the profile list call
 * intIncrementModificationCount afterwards.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.project.Project
import com.intellij.execution.RunManager
import com.intellij.openapi.util.JDOMUtil
import com.intellij.util.xmlb.XmlSerializer
import org.jdom.Element
import org.jetbrains.annotations.ApiStatus
import java.util.UUID

interface CidrDebugProfileStorage {
  fun getDebugProfiles(project: Project?): CidrDebugProfilesState
  fun saveDebugProfiles(project: Project?, state: CidrDebugProfilesState)
  fun createApplicationDebugProfile(desiredName: String, debugProfileType: String, settings: BaseState): CidrDebugProfileSettings
  fun deleteApplicationDebugProfile(debugProfileId: String)

  fun createProjectDebugProfile(
    project: Project,
    share: Boolean,
    desiredName: String,
    debugProfileType: String,
    settings: BaseState,
  ): CidrDebugProfileSettings
  fun deleteProjectDebugProfile(project: Project, debugProfileId: String)
}

/**
 * The backend is chosen again on each access: the JSON storage when it is enabled, otherwise the
 * other implementation.
 */
val debugProfileStorage: CidrDebugProfileStorage get() {
  if (CidrDebugProfileStorageJson.isEnabled()) {
    return CidrDebugProfileStorageJson.getInstance()
  }
  return CidrDebugProfileStorage262.getInstance()
}

@ApiStatus.Internal
fun CidrDebugProfilesState.createProfile(
  desiredName: String,
  type: String,
  settings: Element?,
  desiredId: String? = null
): CidrDebugProfileSettings {
  val existingIds = debugProfiles.map { it.id }.toSet()
  val existingNames = debugProfiles.mapNotNull { it.name }.toSet()
  // A desired id is kept only if no profile uses it yet; otherwise random UUIDs are drawn until
  // one is free.
  var id = desiredId ?: UUID.randomUUID().toString()
  while (id in existingIds) id = UUID.randomUUID().toString()

  val profile = CidrDebugProfileSettings()
  // The name is made unique against the names already present; profiles with a null name do not
  // count.
  val uniqueName = RunManager.suggestUniqueName(desiredName, existingNames)
  profile.id = id
  profile.type = type
  profile.name = uniqueName
  profile.settings = settings

  debugProfiles += profile
  intIncrementModificationCount()
  return profile
}

fun <S : BaseState> CidrDebugProfilesState.createProfile(type: CidrDebugProfileType<S>): CidrDebugProfileSettings {
  return createProfile(type.defaultDebugProfileName, type.id, serializeState(type.createDefaultState()))
}

@ApiStatus.Internal
fun CidrDebugProfilesState.copyProfile(profile: CidrDebugProfileSettings): CidrDebugProfileSettings {
  val name = profile.name
  val type = profile.type
  require(name != null && type != null) { "Profile name and type cannot be null" }
  // The base name is passed on, and createProfile then makes it unique among the existing names.
  val desiredName = RunManager.extractBaseName(name)
  // The settings element is cloned, so the new profile does not share it with the source, as in
  // copy().
  val result = createProfile(desiredName, type, profile.settings?.clone() as Element?)
  result.scope = profile.scope
  result.share = profile.share
  result.jsonPath = profile.jsonPath
  // jsonPath and customSettings are assigned directly, without the clone used for settings.
  result.customSettings = profile.customSettings
  return result
}

fun CidrDebugProfilesState.deleteProfile(debugProfileId: String) {
  // Removes every profile with this id, and the count is bumped even when nothing matched.
  debugProfiles.removeIf { it.id == debugProfileId }
  intIncrementModificationCount()
}

/**
 * Deep copy: each profile goes through copy(), which clones its settings element.
 */
fun CidrDebugProfilesState.copy(): CidrDebugProfilesState {
  val result = CidrDebugProfilesState()
  for (profile in debugProfiles) {
    result.debugProfiles += profile.copy()
  }
  return result
}

fun CidrDebugProfileSettings.copy(): CidrDebugProfileSettings {
  val copy = CidrDebugProfileSettings()
  copy.scope = scope
  copy.share = share
  copy.id = id
  copy.type = type
  copy.name = name
  copy.settings = settings?.clone() as Element?
  copy.jsonPath = jsonPath
  copy.customSettings = customSettings
  return copy
}

/**
 * Replaces the list with copies, so later edits to the source state do not reach this one.
 */
fun CidrDebugProfilesState.apply(state: CidrDebugProfilesState) {
  debugProfiles.clear()
  for (debugger in state.debugProfiles) {
    debugProfiles += debugger.copy()
  }
  intIncrementModificationCount()
}

/**
 * Unlike copy(), the result holds the same profile objects, so edits made through it show up here
 * too.
 */
fun CidrDebugProfilesState.filter(predicate: (CidrDebugProfileSettings) -> Boolean): CidrDebugProfilesState {
  val result = CidrDebugProfilesState()
  val profilesInScope = debugProfiles.filter { predicate(it) }
  result.debugProfiles.addAll(profilesInScope)
  return result
}

/**
 * Settings are compared by XML content; jsonPath and customSettings are not compared.
 */
fun CidrDebugProfileSettings.hasSameProperties(other: CidrDebugProfileSettings): Boolean {
  return scope == other.scope &&
         share == other.share &&
         id == other.id &&
         type == other.type &&
         name == other.name &&
         JDOMUtil.areElementsEqual(settings, other.settings)
}

/**
 * Starts from the type's empty state, so a profile with null settings returns that empty state
 * unchanged.
 */
fun <S : BaseState> CidrDebugProfileSettings.readState(type: CidrDebugProfileType<S>): S {
  val state = type.createEmptyState()
  settings?.let { XmlSerializer.deserializeInto(state, it) }
  return state
}

@JvmName("serializeStateOf") fun BaseState.serializeState(): Element = serializeState(this)

/**
 * Writes the state's properties into a new element named "settings", the form stored in
 * CidrDebugProfileSettings.settings.
 */
fun serializeState(state: BaseState): Element {
  val element = Element("settings")
  XmlSerializer.serializeInto(state, element)
  return element
}
