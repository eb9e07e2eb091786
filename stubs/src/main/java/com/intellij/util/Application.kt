// Stand-in for the host platform's Kotlin accessor of the running Application.
@file:JvmName("ApplicationKt")

package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

val application: Application
  get() = ApplicationManager.getApplication()
