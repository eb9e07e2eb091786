package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.configurations.GeneralCommandLine
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment

/** The environment the tools of a toolchain run in: a command line of one of its tools. */
class CPPEnvironment(val toolchain: CPPToolchains.Toolchain) : CidrToolEnvironment() {
  fun createCommandLine(tool: String, vararg parameters: String): GeneralCommandLine =
    GeneralCommandLine(listOf(tool) + parameters)

  override fun toString(): String = toolchain.toString()
}
