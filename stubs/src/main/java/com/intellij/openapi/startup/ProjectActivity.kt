// Stand-in for the host platform's ProjectActivity: a suspending activity run once a project is opened.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)
}
