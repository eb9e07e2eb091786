// Stand-in for the host platform's rethrowControlFlowException: lets cancellation and control-flow exceptions through.
@file:JvmName("ControlFlowKt")

package com.intellij.diagnostic

import com.intellij.openapi.diagnostic.ControlFlowException
import kotlin.coroutines.cancellation.CancellationException

fun rethrowControlFlowException(e: Throwable) {
  if (e is ControlFlowException || e is CancellationException) throw e
}
