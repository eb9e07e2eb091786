/*
 * Reruns the debug profile conversion from an action. The click handler builds a timestamped
 * prefix and launches a top-level suspend function with it in the event's coroutine scope. That
 * function converts application settings, then project settings, then initialises the project's
 * current debug profile. It logs and notifies in a finally block, even when a step throws.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * Runs the debug profile conversion (see [CidrDebugProfileConversion]) again, naming the created profiles with a prefix.
 */
internal class CidrDebugProfileRunConversionAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // Same prefix format as the other conversion action: the pattern yyyy.MM.dd HH:mm:ss, followed
    // by ": ".
    val prefix = "Manual conversion ${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss"))}: "
    LOG.info("Run manual debug profiles conversion, prefix: '$prefix'")
    e.coroutineScope.launch { runConversionActionPerformed(prefix, project) }
  }
}

private suspend fun runConversionActionPerformed(prefix: String, project: Project) {
  try {
    CidrDebugProfileApplicationConverter.runConversion(prefix)
    CidrDebugProfileProjectConverter.runConversion(project, prefix)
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
