/*
 * Watches the load errors of the project's debug profile JSON files and keeps at most one error
 * notification on screen listing the files that currently fail. launch starts a coroutine in the
 * service scope that merges each file's loadError flow into a list of non-null errors. Repeated
 * lists are skipped, and each new list goes to show. show expires the previous notification, kept
 * in the notification field, before building a new one with an open action per failing file.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.notification.Notification
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlin.io.path.name
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
internal class CidrDebugProfileJsonErrorNotifier(private val project: Project, private val scope: CoroutineScope) {
  /**
   * The notification last posted by show and not yet expired; null when no file failed at the last
   * update.
   */
  private var notification: Notification? = null

  internal fun launch() {
    scope.launch {
      val files = CidrDebugProfileStorageJson
        .getInstance()
        .getJsonFiles(project)
      // Refresh the notification whenever the set of failing files changes
      combine(files.map { it.loadError }) { it.filterNotNull() }
        .distinctUntilChanged()
        .collect { show(it) }
    }
  }

  private fun show(errors: List<CidrDebugProfileJsonLoadError>) {
    notification?.expire()
    notification = null
    // An empty list, for example after the last broken file is fixed, leaves nothing on screen,
    // since the old notification was already expired above.
    if (errors.isEmpty()) return

    val notification = CidrDebugProfileManager.getNotificationGroup().createNotification(
      title = CidrDebugProfileBundle.message("notification.debugProfiles.loadFailed.title"),
      content = when (errors.size) {
        1 -> CidrDebugProfileBundle.message("notification.debugProfiles.loadFailed.content.oneError", errors.single().path.fileName)
        else -> CidrDebugProfileBundle.message("notification.debugProfiles.loadFailed.content.manyErrors")
      },
      type = NotificationType.ERROR,
    )

    for (error in errors) {
      val actionText =
        if (error.path.parent.name == ".idea")
          CidrDebugProfileBundle.message("notification.debugProfiles.loadFailed.projectAction", error.path.fileName)
        else
          CidrDebugProfileBundle.message("notification.debugProfiles.loadFailed.ideAction", error.path.fileName)
      notification.addAction(NotificationAction.createSimple(actionText) {
        scope.launch {
          openInEditor(project, error.path)
        }
      })
    }

    notification.notify(project)
    this.notification = notification
  }
}
