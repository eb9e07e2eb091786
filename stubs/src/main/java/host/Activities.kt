// Part of the host stand-in: runs a suspending project activity to its end from the start's thread.
package host

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.runBlocking

fun runProjectActivity(activity: ProjectActivity, project: Project) = runBlocking { activity.execute(project) }
