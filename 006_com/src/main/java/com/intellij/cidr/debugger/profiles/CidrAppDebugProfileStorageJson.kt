/*
 * Application-wide service that keeps debug profiles in a JSON file under the application config
 * directory. Callers read state, then call scheduleSave after edits. The platform calls save()
 * when it saves settings, and that flushes the file.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.codeWithMe.ClientId
import com.intellij.configurationStore.SettingsSavingComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.APP)
internal class CidrAppDebugProfileStorageJson(scope: CoroutineScope) : SettingsSavingComponent {
  companion object {
    @JvmStatic
    fun getInstance(): CidrAppDebugProfileStorageJson {
      val serviceClass = CidrAppDebugProfileStorageJson::class.java
      // A missing registration yields null, so the error names the class loader and the current
      // client to help trace the lookup.
      return ApplicationManager.getApplication().getService(serviceClass)
             ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    }
  }

  val file = CidrDebugProfileJsonFile(getAppDebugProfilesConfigDir().resolve("debug-profiles.json"), scope) { jsonIndent() }

  val state: CidrDebugProfilesState
    get() = file.state

  fun scheduleSave() {
    file.save()
  }

  override suspend fun save() {
    file.flush()
  }
}
