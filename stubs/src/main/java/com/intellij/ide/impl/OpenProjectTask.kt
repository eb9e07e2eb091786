// Stand-in for the host platform's OpenProjectTask: how a project is opened: the tasks run on it before it initializes.
package com.intellij.ide.impl

import com.intellij.openapi.project.Project

class OpenProjectTask internal constructor(private val beforeInitTasks: List<(Project) -> Unit>) {
  fun runBeforeInit(project: Project) {
    beforeInitTasks.forEach { it(project) }
  }

  companion object {
    @JvmStatic
    fun build(): OpenProjectTask = OpenProjectTask(emptyList())
  }
}

class OpenProjectTaskBuilder {
  var beforeInitTasks: List<(Project) -> Unit> = emptyList()

  fun build(): OpenProjectTask = OpenProjectTask(beforeInitTasks)
}
