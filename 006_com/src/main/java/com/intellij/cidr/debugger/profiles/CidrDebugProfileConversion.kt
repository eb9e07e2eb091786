/*
 * Runs one-time conversions of debug profile settings, each guarded by a boolean flag under KEY in
 * the application or project properties. The flag is set before the converter runs. A later call
 * in the same scope therefore returns early, even if the earlier conversion did not finish. Only
 * reset clears the flags.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project

internal object CidrDebugProfileConversion {
  const val KEY = "CidrDebugProfileConversion"

  suspend fun runOnceForApp() {
    val props = ApplicationManager.getApplication().serviceAsync<PropertiesComponent>()
    // Sets the flag to true; a false result means the flag was already set by an earlier run.
    if (!props.updateValue(KEY, true)) {
      LOG.debug("Application-level debug profile conversion already performed")
      return
    }

    CidrDebugProfileApplicationConverter.runConversion()
  }

  suspend fun runOnceForProject(project: Project) {
    val props = project.serviceAsync<PropertiesComponent>()
    if (!props.updateValue(KEY, true)) {
      LOG.debug("Project-level debug profile conversion already performed in project ${project.name}")
      return
    }

    CidrDebugProfileProjectConverter.runConversion(project)
    // Reached only on the first run for this project, after its profiles have been converted.
    CidrCurrentDebugProfileSuggester.initCurrentDebugProfile(project)
  }

  /**
   * After this, the next runOnce calls convert again for the application and this project, while
   * other projects keep their flags.
   */
  suspend fun reset(project: Project) {
    LOG.debug("Reset debug profile conversion flag for application wide settings and project ${project.name}. Other projects are unchanged.")
    ApplicationManager.getApplication().serviceAsync<PropertiesComponent>().updateValue(KEY, false)
    project.serviceAsync<PropertiesComponent>().updateValue(KEY, false)
  }
}
