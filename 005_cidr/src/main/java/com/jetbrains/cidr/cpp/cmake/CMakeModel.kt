package com.jetbrains.cidr.cpp.cmake

import java.nio.file.Path

/** A target of a CMake project: its name, its kind (EXECUTABLE, STATIC_LIBRARY, ...) and the files it builds. */
data class CMakeTarget(val name: String, val type: String, val artifacts: List<Path>) {
  val isExecutable: Boolean
    get() = type == "EXECUTABLE"

  /** The program an executable target builds. */
  val executable: Path?
    get() = if (isExecutable) artifacts.firstOrNull() else null
}

/** What one build builds: a target of a CMake project in a build type, in the build folder. */
data class CMakeBuildConfiguration(val target: CMakeTarget, val buildType: String, val buildDir: Path) {
  override fun toString(): String = "${target.name} | $buildType"
}
