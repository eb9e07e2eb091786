package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.openapi.util.UserDataHolder

/**
 * A build configuration of an external build system of a C/C++ project, which can be turned off.
 */
interface CLionExternalConfiguration : UserDataHolder {
  enum class Type { Mock }

  val type: Type
  val name: String
  var isEnabled: Boolean

  fun copy(): CLionExternalConfiguration
}
