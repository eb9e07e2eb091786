// Stand-in for the host platform's coroutine helpers: the EDT dispatcher (Swing's event queue) and suspending read and
// write actions under the application's lock.
@file:JvmName("CoroutinesKt")

package com.intellij.openapi.application

import com.intellij.openapi.util.Computable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.swing.SwingUtilities
import kotlin.coroutines.CoroutineContext

private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !SwingUtilities.isEventDispatchThread()

  override fun dispatch(context: CoroutineContext, block: Runnable) = SwingUtilities.invokeLater(block)

  override fun toString(): String = "EDT"
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = EdtDispatcher

suspend fun <T> readAction(action: () -> T): T = ApplicationManager.getApplication().runReadAction(Computable { action() })

suspend fun <T> writeAction(action: () -> T): T = ApplicationManager.getApplication().runWriteAction(Computable { action() })
