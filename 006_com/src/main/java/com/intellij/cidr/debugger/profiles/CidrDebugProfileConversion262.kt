/*
 * Moves debug profiles from the 2026.2 settings into the JSON profile storage, once at application
 * level and once per project. runOnce waits for the JSON storage to load, then runs the
 * application step and then the project step. Each step reads the 2026.2 profiles, passes them
 * through convertXmlSettings, which drops any profile it cannot convert, and then creates every
 * remaining profile in the JSON storage and logs it. reset clears both flags, so the next runOnce
 * converts again.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

/**
 * One-time conversion of debug profile settings from 2026.2, guarded by a flag
 * stored in application and project [PropertiesComponent]s.
 */
object CidrDebugProfileConversion262 {
  const val KEY = "CidrDebugProfileConversion262"

  suspend fun runOnce(project: Project) {
    // Waits until the JSON storage has loaded for this project, so that both conversions below
    // create profiles in loaded storage.
    CidrDebugProfileStorageJson.getInstance().awaitLoaded(project)

    runOnceForApp()
    runOnceForProject(project)
  }

  suspend fun runOnceForApp() {
    val properties = serviceAsync<PropertiesComponent>()
    // PropertiesComponent.updateValue returns true only when the stored value changes, so only the
    // first call with the flag unset converts. The flag is set before converting, so a conversion
    // that throws is not retried on a later call.
    if (properties.updateValue(KEY, true)) {
      convertApplicationSettings262()
    }
    else {
      LOG.debug("Application-level debug profile conversion from 2026.2 settings already performed")
    }
  }

  suspend fun runOnceForProject(project: Project) {
    val properties = project.serviceAsync<PropertiesComponent>()
    if (properties.updateValue(KEY, true)) {
      convertProjectSettings262(project)
    }
    else {
      LOG.debug("Project-level debug profile conversion from 2026.2 already performed in project ${project.name}")
    }
  }

  suspend fun reset(project: Project) {
    LOG.debug("Reset debug profile 2026.2 conversion flag for application wide settings and project ${project.name}. Other projects are unchanged.")
    val appProperties = serviceAsync<PropertiesComponent>()
    // Clears only the application flag and this project's flag; flags stored in other projects
    // stay set.
    appProperties.updateValue(KEY, false)
    val projectProperties = project.serviceAsync<PropertiesComponent>()
    projectProperties.updateValue(KEY, false)
  }
}

/**
 * namePrefix is prepended to every created profile name; with the default empty prefix, the log
 * line leaves the prefix out.
 */
internal fun convertApplicationSettings262(namePrefix: String = "") {
  val xmlDebugProfiles = CidrDebugProfileStorage262.getInstance().getDebugProfiles(project = null)

  LOG.info("Start application-level debug profile conversion from 2026.2" +
           (if (namePrefix.isEmpty()) "" else ", namePrefix: '$namePrefix'"))

  try {
    val convertedSettings = convertXmlSettings(xmlDebugProfiles.debugProfiles)
    // Profiles are created one at a time, so if a later create throws, the profiles already
    // created stay in the JSON storage.
    for (converted in convertedSettings) {
      val created = CidrDebugProfileStorageJson.getInstance().createApplicationDebugProfile(
        converted.id,
        namePrefix + converted.name,
        converted.type,
        converted.state)
      logConverted(converted, created)
    }
  }
  finally {
    LOG.info("Application-level debug profile conversion from 2026.2 finished")
  }
}

internal fun convertProjectSettings262(project: Project, namePrefix: String = "") {
  // Only profiles with project scope are converted here; the application step reads its profiles
  // with a null project instead.
  val xmlDebugProfiles = CidrDebugProfileStorage262.getInstance().getDebugProfiles(project)
    .filter { profile ->
      profile.scope == CidrDebugProfileScope.PROJECT
    }

  LOG.info("Start project-level debug profile conversion from 2026.2" +
           (if (namePrefix.isEmpty()) "" else ", namePrefix: '$namePrefix'"))

  try {
    val convertedSettings = convertXmlSettings(xmlDebugProfiles.debugProfiles)
    for (converted in convertedSettings) {
      val created = CidrDebugProfileStorageJson.getInstance().createProjectDebugProfile(
        project,
        converted.share,
        converted.id,
        namePrefix + converted.name,
        converted.type,
        converted.state)
      logConverted(converted, created)
    }
  }
  finally {
    LOG.info("Project-level debug profile conversion from 2026.2 finished")
  }
}

private fun convertXmlSettings(oldProfiles: List<CidrDebugProfileSettings>): List<ConvertedSettings> {
  val convertedSettings = mutableListOf<ConvertedSettings>()

  for (debugProfile in oldProfiles) {
    val debugProfileTypeId = debugProfile.type
    if (debugProfileTypeId == null) {
      LOG.warn("Skip converting a debug profile id=${debugProfile.id}): type is missing")
      continue
    }

    val debugProfileType = findDebugProfileType(debugProfileTypeId)
    if (debugProfileType == null) {
      LOG.warn("Skip converting a debug profile id=${debugProfile.id}): debug profile type is not found")
      continue
    }

    val converter = CidrDebugProfileConverter262.findConverter(debugProfileTypeId)
    if (converter == null) {
      LOG.warn("Skip converting a debug profile id=${debugProfile.id}): no converter for type=${debugProfile.type}")
      continue
    }

    // A converter that throws is handled like one that returns Error, using the exception message
    // or, when there is none, the class name.
    val converted = try {
      converter.convert(debugProfile.settings)
    }
    catch (e: Exception) {
      CidrDebugProfileConverter262.ConversionResult.Error(e.message ?: e.javaClass.name)
    }
    when (converted) {
      is CidrDebugProfileConverter262.ConversionResult.Success ->
        convertedSettings.add(ConvertedSettings(
          scope = debugProfile.scope,
          share = debugProfile.share,
          id = debugProfile.id,
          type = debugProfileTypeId,
          name = debugProfile.name ?: debugProfileTypeId,
          state = debugProfileType.serializer.deserialize(converted.settings)))
      is CidrDebugProfileConverter262.ConversionResult.Error -> {
        LOG.warn("Skip converting a debug profile id=${debugProfile.id}): conversion failed with error '${converted.error}'")
        continue
      }
    }
  }

  return convertedSettings
}

private fun logConverted(converted: ConvertedSettings, created: CidrDebugProfileSettings) {
  val message = buildString {
    append("Converted debug profile from 2026.2 settings: ")
    append("id: ${created.id}, ")
    // Old values are logged only when the created profile differs. For example, with namePrefix
    // "x" and name "gdb", the created name is "xgdb", so "old name: gdb" is added.
    if (created.id != converted.id) append("old id: ${converted.id}, ")
    append("name: ${created.name}, ")
    if (created.name != converted.name) append("old name: ${converted.name}, ")
    append("type: ${created.type}, ")
    append("settings: ${created.settings}")
  }
  LOG.info(message)
}
