package com.jetbrains.cidr.cpp.cmake

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity

/** Loads the CMake project of an opened folder that has a CMakeLists.txt. */
class CMakeWorkspaceLoader : StartupActivity {
  override fun runActivity(project: Project) {
    val root = project.baseDir ?: return
    if (root.findChild(CMAKE_LISTS) != null) CMakeWorkspace.getInstance(project).load(root)
  }

  companion object {
    const val CMAKE_LISTS: String = "CMakeLists.txt"
  }
}
