package com.intellij.cidr.debugger.profiles

import com.intellij.notification.NotificationType
import com.intellij.openapi.project.Project

private suspend fun runConversionActionPerformed(prefix: String, project: Project) {
  try {
    CidrDebugProfileApplicationConverter.runConversion(prefix)
    CidrDebugProfileProjectConverter.runConversion(project, prefix)
    // The current debug profile is set only after both conversions return without throwing; the
    // notification in finally is shown either way.
    CidrCurrentDebugProfileSuggester.initCurrentDebugProfile(project)
  }
  finally {
    LOG.info("Manual debug profiles conversion finished")
    CidrDebugProfileManager.getNotificationGroup().createNotification(
      "Debug profile conversion finished",
      "The debug profile conversion is complete. Created profiles have the '$prefix' name prefix.",
      NotificationType.INFORMATION,
    ).notify(project)
  }
}
