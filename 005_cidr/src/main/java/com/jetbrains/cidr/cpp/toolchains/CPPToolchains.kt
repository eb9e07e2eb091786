package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.util.messages.Topic
import java.io.File

/**
 * The C/C++ toolchains of the application: CMake, the C and C++ compilers and the debugger, each a path. The first is
 * the default; with none set, it is the one found on this machine's PATH. Changes made between beginUpdate and endUpdate
 * are told once, at the end, on CHANGES.
 */
@State(name = "CPPToolchains", storages = [Storage("cpp.toolchains.xml")])
class CPPToolchains : PersistentStateComponent<CPPToolchains.ToolchainsState> {
  class ToolchainsState {
    @JvmField var toolchains: MutableList<Toolchain> = ArrayList()
  }

  /** A toolchain; the paths are of the tools (a bare name is looked up on the PATH). */
  class Toolchain {
    @JvmField var name: String = DEFAULT_NAME
    @JvmField var cmake: String = "cmake"
    @JvmField var cCompiler: String = "cc"
    @JvmField var cxxCompiler: String = "c++"
    @JvmField var debugger: String = "gdb"
    @JvmField var wslDistribution: String? = null

    val wsl: WSL?
      get() = wslDistribution?.let { WSL(it) }

    val toolSet: CPPToolSet
      get() = wsl?.let { CPPToolSet(CPPToolSet.Kind.WSL, it) } ?: CPPToolSet(CPPToolSet.Kind.SYSTEM)

    override fun toString(): String = "$name ($toolSet: cmake=$cmake, cc=$cCompiler, c++=$cxxCompiler, debugger=$debugger)"
  }

  fun interface Listener {
    fun toolchainsChanged()
  }

  private var state = ToolchainsState()
  private var updates = 0
  private var changed = false

  val toolchains: List<Toolchain>
    get() = state.toolchains.toList()

  val defaultToolchain: Toolchain?
    get() = state.toolchains.firstOrNull() ?: detect()

  fun addToolchain(toolchain: Toolchain) {
    check(updates > 0) { "toolchains change between beginUpdate and endUpdate" }
    state.toolchains.add(toolchain)
    changed = true
  }

  fun removeToolchain(toolchain: Toolchain) {
    check(updates > 0) { "toolchains change between beginUpdate and endUpdate" }
    changed = state.toolchains.remove(toolchain) || changed
  }

  fun beginUpdate() {
    updates++
  }

  fun endUpdate() {
    check(updates > 0) { "endUpdate without beginUpdate" }
    if (--updates == 0 && changed) {
      changed = false
      ApplicationManager.getApplication().messageBus.syncPublisher(CHANGES).toolchainsChanged()
    }
  }

  override fun getState(): ToolchainsState = state

  override fun loadState(state: ToolchainsState) {
    this.state = state
  }

  companion object {
    const val DEFAULT_NAME: String = "Default"

    @JvmField
    val CHANGES: Topic<Listener> = Topic("C/C++ toolchains", Listener::class.java)

    @JvmStatic
    fun getInstance(): CPPToolchains = ApplicationManager.getApplication().getService(CPPToolchains::class.java)

    /** The toolchain of the tools on the PATH, or null without CMake there. */
    private fun detect(): Toolchain? {
      fun find(vararg names: String): String? = names.firstNotNullOfOrNull { name ->
        System.getenv("PATH").orEmpty().split(File.pathSeparator).map { File(it, name) }.firstOrNull { it.canExecute() }?.path
      }
      val cmake = find("cmake") ?: return null
      return Toolchain().apply {
        this.cmake = cmake
        cCompiler = find("cc", "gcc", "clang") ?: cCompiler
        cxxCompiler = find("c++", "g++", "clang++") ?: cxxCompiler
        debugger = find("gdb") ?: debugger
      }
    }
  }
}
