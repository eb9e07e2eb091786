package com.intellij.rml.dfa.impl.utils.concurrency

/**
 * Told about each task of a dependency graph of tasks as it is done, with its ordinal number among the done ones.
 */
interface DAGProgressObserver<T> {
  suspend fun trackProgress(taskID: T, ordinalNumber: Int)
}
