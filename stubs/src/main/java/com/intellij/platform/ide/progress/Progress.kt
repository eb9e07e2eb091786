// Stand-in for the host platform's withBackgroundProgress: runs the work, telling what it does on standard error when
// host.debug is set.
@file:JvmName("ProgressKt")

package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, action: suspend CoroutineScope.() -> T): T {
  if (java.lang.Boolean.getBoolean("host.debug")) System.err.println("progress: $title (${project.name})")
  return coroutineScope(action)
}
