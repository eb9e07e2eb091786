// Stand-in for the host platform's notifications: groups declared by <notificationGroup id="..."/>, notifications and
// their actions. A shown notification is printed to standard output and kept in NotificationsShown until it expires.
package com.intellij.notification

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import host.PluginRegistry
import java.util.concurrent.CopyOnWriteArrayList

enum class NotificationType { INFORMATION, WARNING, ERROR }

class NotificationGroupManager {
  fun getNotificationGroup(groupId: String): NotificationGroup {
    val declared = PluginRegistry.getInstance().getRegistrations("com.intellij.notificationGroup").any { it.attributes["id"] == groupId }
    require(declared) { "Notification group $groupId is not registered" }
    return NotificationGroup(groupId)
  }

  companion object {
    private val INSTANCE = NotificationGroupManager()

    @JvmStatic
    fun getInstance(): NotificationGroupManager = INSTANCE
  }
}

class NotificationGroup(val displayId: String) {
  /** A group made in code rather than declared; how it is shown and whether it is logged make no difference here. */
  constructor(displayId: String, displayType: NotificationDisplayType, isLogByDefault: Boolean) : this(displayId)

  fun createNotification(content: String, type: com.intellij.openapi.ui.MessageType): Notification =
    Notification(displayId, "", content, type.toNotificationType())

  fun createNotification(title: String, content: String, type: NotificationType): Notification =
    Notification(displayId, title, content, type)
}

open class Notification(val groupId: String, val title: String, val content: String, val type: NotificationType) {
  private val myActions = ArrayList<AnAction>()

  var isExpired: Boolean = false
    private set

  val actions: List<AnAction>
    get() = myActions

  /** Follows the links of the notification's text (the stand-in shows no links to click). */
  var listener: NotificationListener? = null

  constructor(groupId: String, title: String, content: String, type: NotificationType, listener: NotificationListener?) :
    this(groupId, title, content, type) {
    this.listener = listener
  }

  fun addAction(action: AnAction): Notification {
    myActions.add(action)
    return this
  }

  fun notify(project: Project?) {
    NotificationsShown.add(this, project)
    project?.messageBus?.syncPublisher(Notifications.TOPIC)?.notify(this)
  }

  fun expire() {
    if (isExpired) return
    isExpired = true
    NotificationsShown.remove(this)
  }
}

abstract class NotificationAction(text: String?) : AnAction(text) {
  abstract fun actionPerformed(e: AnActionEvent, notification: Notification)

  override fun actionPerformed(e: AnActionEvent) = actionPerformed(e, Notification("", "", "", NotificationType.INFORMATION))

  companion object {
    @JvmStatic
    fun createSimple(text: String, action: Runnable): NotificationAction = object : NotificationAction(text) {
      override fun actionPerformed(e: AnActionEvent, notification: Notification) = action.run()
    }
  }
}

/** The notifications on screen, oldest first. */
object NotificationsShown {
  private val shown = CopyOnWriteArrayList<Pair<Notification, Project?>>()

  fun add(notification: Notification, project: Project?) {
    shown.add(notification to project)
    println("notification [${notification.type}] ${notification.title}: ${notification.content}")
    for (action in notification.actions) println("  action: ${action.templatePresentation.text}")
  }

  fun remove(notification: Notification) {
    shown.removeIf { it.first === notification }
  }

  fun all(): List<Notification> = shown.map { it.first }
}
