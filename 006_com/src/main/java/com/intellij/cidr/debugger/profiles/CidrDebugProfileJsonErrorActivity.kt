/*
 * Runs at project startup, and only when both the profile manager and JSON storage are enabled, it
 * fetches the error notifier service and launches it.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Starts JSON error notifications.
 */
internal class CidrDebugProfileJsonErrorActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (!CidrDebugProfileManager.getInstance().isEnabled() || !CidrDebugProfileStorageJson.isEnabled()) {
      return
    }

    val notifier = project.serviceAsync<CidrDebugProfileJsonErrorNotifier>()
    notifier.launch()
  }
}
