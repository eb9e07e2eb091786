/*
 * Project service backed by debug-profiles.json in the project config directory, wrapped in a
 * CidrDebugProfileJsonFile that uses the service's coroutine scope. scheduleSave requests a save,
 * and the suspend save called by the platform flushes the file.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.configurationStore.SettingsSavingComponent
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.JvmStatic

@Service(Service.Level.PROJECT)
internal class CidrProjectSharedDebugProfileStorageJson(project: Project, scope: CoroutineScope) : SettingsSavingComponent {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): CidrProjectSharedDebugProfileStorageJson = project.service()
  }

  /**
   * Null when no config file path exists for the project, which turns every member into a no-op.
   */
  val file: CidrDebugProfileJsonFile? = getProjectConfigFilePath(project, "debug-profiles.json")?.let { file ->
    CidrDebugProfileJsonFile(file, scope) { jsonIndent(project) }
  }

  val state: CidrDebugProfilesState
    get() = file?.state ?: CidrDebugProfilesState()

  fun scheduleSave() {
    file?.save()
  }

  override suspend fun save() {
    file?.flush()
  }
}
