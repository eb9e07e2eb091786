package com.intellij.cidr.debugger.profiles

import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

import kotlinx.coroutines.launch

/**
 * Resets the debug profile conversion flags for 2026.2 (see [CidrDebugProfileConversion262])
 * so that the conversion can be run again the next time the project is opened.
 */
internal class CidrDebugProfileResetConversion262Action : DumbAwareAction() {
  /**
   * update only reads the project from the event, so it can run on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Hidden without a project, because the reset applies to one project.
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // The notification follows the reset in the same coroutine, so it appears only after the flags
    // are reset.
    e.coroutineScope.launch {
      CidrDebugProfileConversion262.reset(project)
      CidrDebugProfileManager.getNotificationGroup()
        .createNotification(
          "Debug profile conversion from 2026.2 reset",
          "The 2026.2 debug profile conversion flags have been reset. Conversion will run again on the next project open.",
          NotificationType.INFORMATION,
        )
        .notify(project)
    }
  }
}
