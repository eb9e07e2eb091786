package com.jetbrains.cidr.cpp.toolchains

/** A distribution of the Windows Subsystem for Linux that a toolchain's tools run in. */
data class WSL(val distributionName: String)
