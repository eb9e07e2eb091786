// Stand-in for the host platform's coroutine helpers of progress: runs suspending code, blocking the calling thread.
@file:JvmName("CoroutinesKt")

package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking(block = action)
