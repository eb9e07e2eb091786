/*
 * Adds a project-only action that reruns the application-level conversion and then the
 * project-level conversion in the event's coroutine scope. Every profile created by either step
 * gets the same timestamped prefix. The log line and notification sit in a finally block, so they
 * appear even if a conversion throws.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

internal class CidrDebugProfileRunConversion262Action : DumbAwareAction() {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Hidden, not just disabled, without a project, because the project conversion needs one.
    e.presentation.setEnabledAndVisible(e.project != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val prefix = getManualConversionPrefix()
    LOG.info("Run manual debug profiles 2026.2 conversion, prefix: '$prefix'")
    e.coroutineScope.launch {
      try {
        convertApplicationSettings262(prefix)
        convertProjectSettings262(project, prefix)
      }
      finally {
        LOG.info("Manual debug profiles 2026.2 conversion finished")
        CidrDebugProfileManager.getNotificationGroup().createNotification(
          "Debug profile conversion from 2026.2 finished",
          "The debug profile conversion from 2026.2 is complete. Created profiles have the '$prefix' name prefix.",
          NotificationType.INFORMATION,
        ).notify(project)
      }
    }
  }

  private fun getManualConversionPrefix(): String {
    // Seconds in the timestamp make prefixes from runs in different seconds differ.
    val formatter = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss")
    val now = LocalDateTime.now().format(formatter)
    // The trailing ": " separates the prefix from the profile name it is prepended to.
    return "Manual conversion $now: "
  }
}
