// Part of the host stand-in: `notifications [ACTION]` waits up to 10 s for the notifications the start shows and prints
// them; with ACTION it clicks the action of that text and waits up to 10 s for it to open a file in an editor.
package host.verbs

import com.intellij.notification.NotificationsShown
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import host.Verb

class NotificationsVerb : Verb {
  override fun run(project: Project, args: List<String>): Int {
    val deadline = System.currentTimeMillis() + 10_000
    while (NotificationsShown.all().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(100)
    val shown = NotificationsShown.all()
    println("${shown.size} notification(s)")
    val text = args.firstOrNull() ?: return 0
    val action = shown.flatMap { it.actions }.firstOrNull { it.templatePresentation.text == text }
    if (action == null) {
      System.err.println("no notification action '$text'")
      return 1
    }
    val editors = FileEditorManager.getInstance(project)
    val before = editors.openFiles.size
    val context = DataContext { if (AnActionEvent.PROJECT_KEY.`is`(it)) project else null }
    action.actionPerformed(AnActionEvent(context, action.templatePresentation.clone(), "notification"))
    val end = System.currentTimeMillis() + 10_000
    while (editors.openFiles.size == before && System.currentTimeMillis() < end) Thread.sleep(100)
    return 0
  }
}
