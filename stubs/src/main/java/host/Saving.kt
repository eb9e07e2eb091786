// Part of the host stand-in: what the host does when it saves settings. It lets the work that actions started in the
// application's scope end (for at most a minute), then asks every SettingsSavingComponent created so far to save.
package host

import com.intellij.configurationStore.SettingsSavingComponent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

fun saveSettings(project: Project) {
  runBlocking {
    withTimeoutOrNull(60_000) {
      Instantiator.applicationScope().coroutineContext.job.children.forEach { it.join() }
    }
    for (owner in listOf(project, ApplicationManager.getApplication())) {
      for (service in (owner as ComponentManagerImpl).createdServices) {
        if (service is SettingsSavingComponent) service.save()
      }
    }
  }
}
