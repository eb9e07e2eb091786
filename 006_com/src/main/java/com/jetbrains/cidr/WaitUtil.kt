/*
 * Test polling helpers: waitForValue calls its check every 50 ms with the write-intent lock
 * released, and pumps the IDE event queue when run on the dispatch thread. It returns the first
 * non-null result, or throws TimeoutException once the deadline passes. waitForEvent wraps a
 * Boolean check into it.
 */
package com.jetbrains.cidr

import com.intellij.openapi.application.impl.TestOnlyThreading
import com.intellij.testFramework.PlatformTestUtil
import com.intellij.util.application
import java.util.concurrent.TimeoutException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private val defaultTimeout = 5.toDuration(DurationUnit.MINUTES).inWholeMilliseconds

@JvmOverloads
fun waitForEvent(
  checkEventHasHappened: () -> Boolean,
  errorMessage: (() -> String)? = null,
  timeout: Long = defaultTimeout,
) {
  // 1 only marks success as non-null; the value is discarded.
  waitForValue({ if (checkEventHasHappened()) 1 else null }, errorMessage, timeout)
}

@JvmOverloads
fun <T : Any> waitForValue(
  checkValueIsAvailable: () -> T?,
  errorMessage: (() -> String)? = null,
  timeout: Long = defaultTimeout,
): T {
  val startTime = System.currentTimeMillis()
  val timeoutTime = startTime + timeout

  var value: T? = null
  val isDispatchThread = application.isDispatchThread
  // Polls with the write-intent lock released so that other threads can make progress
  TestOnlyThreading.releaseTheAcquiredWriteIntentLockThenExecuteActionAndTakeWriteIntentLockBack {
    while (true) {
      value = checkValueIsAvailable()
      // This leaves only the lambda. The loop ends just here or by throwing, so value is non-null
      // at the final return.
      if (value != null) return@releaseTheAcquiredWriteIntentLockThenExecuteActionAndTakeWriteIntentLockBack

      if (isDispatchThread) {
        PlatformTestUtil.dispatchAllEventsInIdeEventQueue()
      }
      Thread.sleep(50)

      // The deadline is checked after the sleep, so the check always runs at least once, even with
      // a zero timeout.
      if (System.currentTimeMillis() > timeoutTime) {
        throw TimeoutException(errorMessage?.invoke() ?: "Aborting. waiting shouldn't take so much time.")
      }
    }
  }

  return value!!
}
