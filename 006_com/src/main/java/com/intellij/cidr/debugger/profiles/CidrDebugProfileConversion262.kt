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
    // Waits until stored profiles for this project are loaded, so the conversions run against
    // loaded data.
    CidrDebugProfileStorageJson.getInstance().awaitLoaded(project)

    runOnceForApp()
    runOnceForProject(project)
  }

  suspend fun runOnceForApp() {
    val properties = serviceAsync<PropertiesComponent>()
    // updateValue returns true only when the flag changes from false, so only the first caller
    // converts. The flag is set before converting, so a failed conversion is not retried.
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

  /**
   * Other projects keep their flag and are not converted again.
   */
  suspend fun reset(project: Project) {
    LOG.debug("Reset debug profile 2026.2 conversion flag for application wide settings and project ${project.name}. Other projects are unchanged.")
    val appProperties = serviceAsync<PropertiesComponent>()
    appProperties.updateValue(KEY, false)
    val projectProperties = project.serviceAsync<PropertiesComponent>()
    projectProperties.updateValue(KEY, false)
  }
}
