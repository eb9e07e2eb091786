package com.intellij.cidr.debugger.profiles

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

import kotlinx.coroutines.launch

/**
 * Resets the debug profile conversion flags (see [CidrDebugProfileConversion])
 * so that the conversion can be run again the next time the project is opened.
 */
internal class CidrDebugProfileResetConversionAction : DumbAwareAction() {
  /**
   * Without an update override the action stays available with no project. The null check then
   * makes it do nothing.
   */
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    e.coroutineScope.launch {
      // The notification comes after the reset in the same coroutine, so it shows only once the
      // flags are cleared.
      CidrDebugProfileConversion.reset(project)
      CidrDebugProfileManager.getNotificationGroup()
        .createNotification(
          "Debug profile conversion reset",
          "The debug profile conversion flags have been reset. Conversion will run again on the next project open.",
          NotificationType.INFORMATION,
        )
        .notify(project)
    }
  }
}
