// Stand-in for the host platform's TestOnlyThreading: the stand-in has no write-intent lock, so nothing is released
// around the action; it just runs.
package com.intellij.openapi.application.impl

object TestOnlyThreading {
  fun <T> releaseTheAcquiredWriteIntentLockThenExecuteActionAndTakeWriteIntentLockBack(action: () -> T): T = action()
}
