/*
 * Configures a CMake project with the default toolchain's CMake and turns the reply from CMake's
 * file API into targets and into resolve configurations of the OCWorkspace. contentRootChanged
 * runs configure, which writes the file API queries, runs cmake into the build folder and reads
 * the reply. The state goes to LOADING and then to LOADED, or to FAILED with the error kept in
 * loadError. The target list is replaced only after the resolve model is committed, and
 * getBuildConfiguration and build both work from that list. Builds run cmake --build
 * asynchronously and report through a future.
 */
package com.jetbrains.cidr.cpp.cmake

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.intellij.execution.ExecutionException
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.build.CidrBuildResult
import com.jetbrains.cidr.lang.CLanguageKind
import com.jetbrains.cidr.lang.workspace.OCVariant
import com.jetbrains.cidr.lang.workspace.OCWorkspace
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import com.jetbrains.cidr.project.workspace.CidrWorkspace
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

/**
 * The C/C++ model of a CMake project (a folder with a CMakeLists.txt): CMake, of the default toolchain, configures the
 * project in its build folder (cmake-build-debug, the Debug build type), and its file API tells the targets, their
 * programs, languages and include folders; each target becomes a resolve configuration of the OCWorkspace. Targets are
 * built with cmake --build.
 */
class CMakeWorkspace(project: Project) : CidrWorkspace(project) {
  /**
   * The list is replaced as a whole after each successful read; it is volatile so that threads
   * other than the loading one see the latest list without locking.
   */
  @Volatile var targets: List<CMakeTarget> = emptyList()
    private set

  /** Why the last load failed (CMake's output), or null. */
  @Volatile var loadError: String? = null
    private set

  val buildType: String = DEFAULT_BUILD_TYPE

  /**
   * Derived from the content root and the build type, for example root/cmake-build-debug for
   * Debug; it is null while there is no content root.
   */
  val buildDir: Path?
    get() = contentRoot?.toNioPath()?.resolve("cmake-build-" + buildType.lowercase())

  /** Loads the project of the folder on a pooled thread. */
  fun load(root: VirtualFile): Future<*> = ApplicationManager.getApplication().executeOnPooledThread { changeContentRootBlocking(root) }

  override fun contentRootChanged() {
    // A failure keeps the previous target list, because targets change only at the end of a full
    // read.
    setState(State.LOADING)
    try {
      configure()
      setState(State.LOADED)
    }
    catch (e: Exception) {
      loadError = e.message
      setState(State.FAILED)
    }
  }

  private fun configure() {
    val root = contentRoot?.toNioPath() ?: throw ExecutionException("no CMake project")
    val buildDir = buildDir!!
    val toolchain = CPPToolchains.getInstance().defaultToolchain ?: throw ExecutionException("no C/C++ toolchain with CMake")
    val query = buildDir.resolve(".cmake/api/v1/query")
    Files.createDirectories(query)
    // Empty query files ask CMake's file API to write code model and toolchain replies during
    // configure; existing files are left as they are.
    for (kind in listOf("codemodel-v2", "toolchains-v1")) if (!Files.exists(query.resolve(kind))) Files.createFile(query.resolve(kind))
    val commandLine = CPPEnvironment(toolchain).createCommandLine(
      toolchain.cmake, "-S", root.toString(), "-B", buildDir.toString(), "-DCMAKE_BUILD_TYPE=$buildType",
      "-DCMAKE_C_COMPILER=${toolchain.cCompiler}", "-DCMAKE_CXX_COMPILER=${toolchain.cxxCompiler}")
    val output = CapturingProcessHandler(commandLine).runProcess(CONFIGURE_TIMEOUT_MS)
    // A timeout or a non-zero exit fails the load, and the combined output becomes loadError.
    if (output.isTimeout || output.exitCode != 0) throw ExecutionException("CMake failed:\n" + output.stdout + output.stderr)
    readFileApiReply(buildDir)
    // Reached only after the reply has been read, so this clears the error of an earlier load.
    loadError = null
  }

  private fun readFileApiReply(buildDir: Path) {
    val reply = buildDir.resolve(".cmake/api/v1/reply")
    // The last index file in name order is used; an empty reply folder makes last() throw.
    val index = Files.list(reply).use { files -> files.filter { it.fileName.toString().startsWith("index-") }.sorted().toList().last() }
    val objects = json(index).getAsJsonArray("objects").map { it.asJsonObject }
    // Finds the first reply object of a kind and parses its file; gives null when CMake wrote none
    // of that kind.
    fun reply(kind: String) = objects.firstOrNull { it["kind"].asString == kind }?.let { json(reply.resolve(it["jsonFile"].asString)) }

    val compilerKinds = HashMap<String, OCCompilerKind>()
    reply("toolchains")?.getAsJsonArray("toolchains")?.forEach {
      val toolchain = it.asJsonObject
      // Maps each language to its compiler kind; for example, a CXX toolchain whose compiler id is
      // GNU maps CXX to GCCCompilerKind.
      compilerKinds[toolchain["language"].asString] = compilerKind(toolchain.getAsJsonObject("compiler")["id"]?.asString)
    }
    val codemodel = reply("codemodel") ?: throw ExecutionException("CMake gave no code model")
    // Only the first configuration of the code model is read.
    val configuration = codemodel.getAsJsonArray("configurations").map { it.asJsonObject }.first()
    val found = ArrayList<CMakeTarget>()
    val model = OCWorkspace.getInstance(myProject).getModifiableModel(clientKey, true)
    try {
      for (reference in configuration.getAsJsonArray("targets")) {
        val target = json(reply.resolve(reference.asJsonObject["jsonFile"].asString))
        val name = target["name"].asString
        // Artifact paths are relative to the build folder and are normalized, so bin/../app
        // becomes buildDir/app; a target without artifacts gets an empty list.
        val artifacts = target.getAsJsonArray("artifacts")?.map { buildDir.resolve(it.asJsonObject["path"].asString).normalize() }.orEmpty()
        found += CMakeTarget(name, target["type"].asString, artifacts)
        // Each target becomes a resolve configuration whose id joins the target name and the build
        // type, for example app-Debug.
        val resolveConfiguration = model.addConfiguration("$name-$buildType", name)
        resolveConfiguration.setVariant(OCVariant(buildType))
        for (group in target.getAsJsonArray("compileGroups")?.map { it.asJsonObject }.orEmpty()) {
          // Groups in languages other than C and C++ are skipped by continuing the group loop.
          val kind = when (group["language"]?.asString) { "C" -> CLanguageKind.C; "CXX" -> CLanguageKind.CPP; else -> continue }
          val settings = resolveConfiguration.getLanguageCompilerSettings(kind)
          settings.setCompilerKind(compilerKinds[group["language"].asString] ?: UnknownCompilerKind)
          settings.setHeadersSearchPaths(group.getAsJsonArray("includes")?.map {
            val include = it.asJsonObject
            val system = include["isSystem"]?.asBoolean == true
            HeadersSearchPath(include["path"].asString, false, if (system) HeadersSearchPath.Kind.SYSTEM else HeadersSearchPath.Kind.USER)
          }.orEmpty())
        }
      }
      model.preCommit()
      model.commit()
    }
    finally {
      // The model is disposed whether or not the commit happened, and an exception leaves the
      // target list as it was.
      Disposer.dispose(model)
    }
    targets = found
  }

  /** The target of the name; with no name, the first executable one. */
  fun findTarget(name: String?): CMakeTarget? = if (name == null) targets.firstOrNull { it.isExecutable } else targets.firstOrNull { it.name == name }

  /** What building the target in the build type means; null for an unknown target or build type. */
  fun getBuildConfiguration(targetName: String?, buildTypeName: String?): CMakeBuildConfiguration? {
    // A named build type other than the workspace's gives null, while a null build type is
    // accepted.
    if (buildTypeName != null && buildTypeName != buildType) return null
    val target = findTarget(targetName) ?: return null
    return CMakeBuildConfiguration(target, buildType, buildDir ?: return null)
  }

  /** Builds the configuration's target (or, with clean, removes what was built); the listener gets CMake's output, a failure's message too. */
  fun build(configuration: CMakeBuildConfiguration, clean: Boolean, listener: ProcessListener?): CompletableFuture<CidrBuildResult> {
    val toolchain = CPPToolchains.getInstance().defaultToolchain ?: return CompletableFuture.failedFuture(ExecutionException("no C/C++ toolchain"))
    val commandLine = CPPEnvironment(toolchain).createCommandLine(
      toolchain.cmake, "--build", configuration.buildDir.toString(), "--target", if (clean) "clean" else configuration.target.name)
    val result = CompletableFuture<CidrBuildResult>()
    // A command line that cannot start yields a failed future instead of a thrown exception, as a
    // missing toolchain does.
    val handler = try { OSProcessHandler(commandLine) } catch (e: ExecutionException) { return CompletableFuture.failedFuture(e) }
    if (listener != null) handler.addProcessListener(listener)
    // Output arrives on the handler's reading threads, so appends go to a synchronized buffer.
    val output = StringBuffer()
    handler.addProcessListener(object : ProcessListener {
      override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        output.append(event.text)
      }

      override fun processTerminated(event: ProcessEvent) {
        val what = if (clean) "Clean" else "Build of ${configuration.target.name}"
        // Exit code 0 means success; otherwise the message carries the exit code and all collected
        // output, for example Build of app failed with exit code 2, followed by CMake's text.
        result.complete(CidrBuildResult(event.exitCode == 0, if (event.exitCode == 0) "$what finished" else "$what failed with exit code ${event.exitCode}:\n$output"))
      }
    })
    // Both listeners are added before the process starts, so neither misses any output.
    handler.startNotify()
    return result
  }

  override fun getExcludedPaths(): Set<Path> = setOfNotNull(buildDir)

  companion object {
    const val DEFAULT_BUILD_TYPE: String = "Debug"
    private const val CONFIGURE_TIMEOUT_MS = 120_000

    @JvmStatic
    fun getInstance(project: Project): CMakeWorkspace = project.getService(CMakeWorkspace::class.java)

    private fun json(file: Path): JsonObject = Files.newBufferedReader(file).use { JsonParser.parseReader(it).asJsonObject }

    // Compiler ids from the toolchains reply; any other id, or a missing one, maps to
    // UnknownCompilerKind.
    private fun compilerKind(id: String?): OCCompilerKind = when (id) {
      "GNU" -> GCCCompilerKind
      "Clang", "AppleClang" -> ClangCompilerKind
      "MSVC" -> MSVCCompilerKind
      else -> UnknownCompilerKind
    }
  }
}
