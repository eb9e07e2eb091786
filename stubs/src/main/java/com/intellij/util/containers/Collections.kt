// Stand-in for the host platform's Kotlin collection helpers.
@file:JvmName("CollectionsKt")

package com.intellij.util.containers

fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?) {
  if (element != null) add(element)
}
