// Stand-in for the host platform's Kotlin service accessors: service<T>() and serviceAsync<T>() of the application or
// of a project (or another component manager).
@file:JvmName("Services")

package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().service()

inline fun <reified T : Any> ComponentManager.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("Cannot find service ${T::class.java.name} in $this")

inline fun <reified T : Any> serviceOrNull(): T? = ApplicationManager.getApplication().getService(T::class.java)

suspend inline fun <reified T : Any> serviceAsync(): T = ApplicationManager.getApplication().service()

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service()
