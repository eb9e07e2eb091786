/*
 * Keeps a one-shot completion signal per project: markFinished completes it, isFinished checks it
 * without suspending, and awaitFinished suspends until it is completed.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

@Service(Service.Level.PROJECT)
class CidrDebugProfileInitService(coroutineScope: CoroutineScope) {
  /**
   * Because the service scope's job is its parent, cancelling that scope cancels the deferred, so
   * waiters get an exception instead of hanging.
   */
  private val finished = CompletableDeferred<Unit>(coroutineScope.coroutineContext.job)

  suspend fun awaitFinished() {
    finished.await()
  }

  val isFinished: Boolean
    get() = finished.isCompleted

  internal fun markFinished() {
    finished.complete(Unit)
  }

  companion object {
    fun getInstance(project: Project): CidrDebugProfileInitService {
      return project.service<CidrDebugProfileInitService>()
    }
  }
}
