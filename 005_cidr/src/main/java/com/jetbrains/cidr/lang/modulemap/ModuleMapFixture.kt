/*
 * Builds module maps and header trees in temporary directories, registers a resolve configuration
 * whose header search path points at them, and asserts what module map resolution finds there.
 * assertWalk and assertDependencies each add their configuration and remove it in a finally block,
 * so a failed assertion still leaves the project fixture without it. getModulesForFramework and
 * getModulesForDirectory run their lambda on a fresh temp dir as receiver, where the nested dir,
 * file, link and moduleMap builders can lay out a tree, then read the declared modules from the
 * root the lambda returns.
 */
package com.jetbrains.cidr.lang.modulemap

import com.intellij.openapi.application.WriteAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.testFramework.UsefulTestCase
import com.jetbrains.cidr.CidrCodeInsightFixture
import com.jetbrains.cidr.CidrProjectFixture
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.lang.modulemap.psi.ModuleMapFile
import com.jetbrains.cidr.lang.modulemap.resolve.ModuleMapManager
import com.jetbrains.cidr.lang.modulemap.resolve.ModuleMapWalker
import com.jetbrains.cidr.lang.modulemap.symbols.ModuleMap
import com.jetbrains.cidr.lang.modulemap.symbols.ModuleMapSymbol
import com.jetbrains.cidr.lang.qualifiedName.QualifiedName
import com.jetbrains.cidr.lang.qualifiedName.QualifiedName.Companion.asQualifiedName
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath
import com.jetbrains.cidr.lang.workspace.headerRoots.IncludedHeadersRoot
import com.jetbrains.cidr.lang.workspace.headerRoots.RealFramework
import java.io.File

class ModuleMapFixture(
  private val myTestDataFixture: CidrTestDataFixture,
  private val myProjectFixture: CidrProjectFixture<*>,
  private val myCodeInsightFixture: CidrCodeInsightFixture?
) {

  /**
   * Lazy, so the project fixture is first asked for its project when a method needs it, not when
   * this fixture is constructed.
   */
  private val project: Project by lazy { myProjectFixture.project }

  /**
   * Needs a non-null code insight fixture; the cast throws if the configured file is not parsed as
   * a module map.
   */
  fun configureModuleMap(text: String): ModuleMapFile = myCodeInsightFixture!!.configureByText(
    text,
    "module.modulemap"
  ) as ModuleMapFile

  fun assertWalk(moduleMapText: String,
                 moduleName: QualifiedName,
                 visitedModules: Set<String>,
                 nonVisitedModules: Set<String> = emptySet(),
                 filesContent: Map<String, String> = emptyMap(),
                 recursive: Boolean = true,
                 visitInferred: Boolean = true,
                 visitExportedModules: Boolean = true,
                 replaceDependenciesWithTopLevel: Boolean = false) {
    // VFS changes need a write action; every entry of filesContent becomes a direct child of the
    // temp dir, next to module.modulemap.
    val fileRoot = WriteAction.compute<VirtualFile, RuntimeException> {
      myTestDataFixture.createTempDir().apply {
        createChildData(this, "module.modulemap").setBinaryContent(moduleMapText.toByteArray())
        for ((path, content) in filesContent) {
          createChildData(this, path).setBinaryContent(content.toByteArray())
        }
      }
    }

    val configuration = myProjectFixture.addResolveConfiguration("Modules") {
      defaultCompilerSettings.headersSearchPaths = listOf(HeadersSearchPath(fileRoot.path, true, HeadersSearchPath.Kind.SYSTEM))
    }

    try {
      val processedModules = mutableSetOf<QualifiedName>()
      ModuleMapWalker(
        configuration, recursive, visitInferred, visitExportedModules, replaceDependenciesWithTopLevel) {
        // The callback may get several symbols per call; each one's module name goes into a set,
        // so a module reached twice counts once.
        it.forEach { tuple -> processedModules.add(tuple.symbol.moduleName) }
      }.walk(moduleName)

      // Containment, not equality: modules visited beyond visitedModules pass unless they are
      // listed in nonVisitedModules.
      UsefulTestCase.assertContainsElements(processedModules, visitedModules.map { asQualifiedName(it) })
      UsefulTestCase.assertDoesntContain(processedModules, nonVisitedModules.map { asQualifiedName(it) })
    }
    finally {
      myProjectFixture.removeResolveConfiguration(configuration)
      // Deleting the temp dir also needs a write action, and runs after the configuration that
      // pointed at it is removed.
      WriteAction.run<RuntimeException> { fileRoot.delete(this) }
    }
  }

  fun assertDependencies(vararg moduleAndDependencies: Pair<QualifiedName, Array<QualifiedName>>) {
    val moduleMapManager = ModuleMapManager.getInstance(project)

    val configuration = myProjectFixture.addResolveConfiguration("Test Dependencies Configuration") {
      defaultCompilerSettings.headersSearchPaths = listOf(HeadersSearchPath.userIncludes(myProjectFixture.projectDirPath))
    }

    try {
      val cache = moduleMapManager.cacheFor(configuration)
      for ((moduleName, dependencies) in moduleAndDependencies) {
        val module = cache.findModule(moduleName)
        UsefulTestCase.assertNotNull(module)
        dependencies.forEach { UsefulTestCase.assertNotNull(cache.findModule(it)) }
        // Both sides are sorted before the ordered compare, so dependency order is ignored while
        // duplicates still cause a mismatch.
        UsefulTestCase.assertOrderedEquals(dependencies.sorted(), module!!.getDependencies(configuration).map { it.moduleName }.sorted())
      }
    } finally {
      myProjectFixture.removeResolveConfiguration(configuration)
    }
  }

  fun VirtualFile.dir(name: String, children: VirtualFile.() -> Unit): VirtualFile {
    // The fixture itself is the VFS requestor; children then runs with the new directory as
    // receiver, so nested calls create inside it.
    val file = createChildDirectory(this@ModuleMapFixture, name)
    file.children()
    return file
  }

  fun VirtualFile.file(name: String, content: () -> String = { "" }): VirtualFile {
    val file = createChildData(this@ModuleMapFixture, name)
    // trimIndent strips the common indentation of multi-line string literals; with the default
    // lambda the file is empty.
    file.setBinaryContent(content().trimIndent().toByteArray())
    return file
  }

  fun VirtualFile.link(name: String, target: VirtualFile) {
    // The symlink is made through java.io files, at the path of this directory plus name.
    myTestDataFixture.createSymlink(
      VfsUtil.virtualToIoFile(target),
      File(this.path, name)
    )
  }

  fun VirtualFile.moduleMap(name: String = "module.modulemap", content: () -> String = { "" }): VirtualFile =
    with(Companion) {
      createModuleMapFile(content(), name)
    }

  fun getModulesForFramework(configuration: OCResolveConfiguration? = null, children: VirtualFile.() -> VirtualFile): ModuleMap {
    val root = children(myTestDataFixture.createTempDir())
    // The root returned by the lambda is wrapped as a framework; !! throws if no declared modules
    // come back.
    val declaredModules = ModuleMapUtil.getDeclaredModules(RealFramework(project, root, null), configuration)
    return declaredModules!!
  }

  fun getModulesForDirectory(configuration: OCResolveConfiguration? = null, children: VirtualFile.() -> VirtualFile): ModuleMap {
    val root = children(myTestDataFixture.createTempDir())
    val init = IncludedHeadersRoot.create(
      project, root, false, false,
      HeadersSearchPath.Kind.SYSTEM)!!
    // Same lookup as getModulesForFramework, but the root is wrapped as a system header root
    // instead of a framework.
    val declaredModules = ModuleMapUtil.getDeclaredModules(init, configuration)
    return declaredModules!!
  }

  companion object {
    fun ModuleMap.assertContains(moduleName: String): ModuleMapSymbol {
      val module = getModule(moduleName)
      UsefulTestCase.assertNotNull(module)
      return module!!
    }

    fun ModuleMap.assertDoesntContain(moduleName: String) {
      UsefulTestCase.assertNull(getModule(moduleName))
    }

    fun VirtualFile.createModuleMapFile(content: String, name: String = "module.modulemap"): VirtualFile {
      val file = createChildData(this, name)
      file.setBinaryContent(content.trimIndent().toByteArray())
      return file
    }

    /**
     * Converts the dotted string to a QualifiedName so tests can name modules as plain strings.
     */
    fun ModuleMap.getModule(name: String): ModuleMapSymbol? = getModule(asQualifiedName(name))
  }
}
