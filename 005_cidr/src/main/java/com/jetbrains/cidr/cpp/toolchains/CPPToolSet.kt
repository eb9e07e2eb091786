package com.jetbrains.cidr.cpp.toolchains

/** Where the tools of a toolchain run: this machine, or a WSL distribution. */
class CPPToolSet(val kind: Kind, val wsl: WSL? = null) {
  enum class Kind { SYSTEM, WSL }

  override fun toString(): String = if (wsl != null) "$kind ${wsl.distributionName}" else kind.toString()
}
