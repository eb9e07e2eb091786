/*
 * Stores debug profiles in JSON files (an application-wide file plus a project-local and a
 * project-shared file) and exposes them through the same CidrDebugProfileStorage operations as the
 * component-state implementation. Each JSON store holds a state object. Reads copy all three under
 * a shared read lock, and every mutation runs under the write lock, edits the state, then calls
 * scheduleSave on the affected store before a debugProfilesChanged event is published. The
 * remaining methods coordinate the underlying files with the editor and VFS: waiting for loads,
 * reporting load errors or unknown properties, saving open documents and reloading.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.application.options.CodeStyle
import com.intellij.json.JsonLanguage
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlin.io.path.div
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.WriteIntentReadAction
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.ManagingFS
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.util.application
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.containers.addIfNotNull
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal const val DEBUG_PROFILES_JSON = "debug-profiles.json"

internal const val DEBUG_PROFILES_LOCAL_JSON = "debug-profiles.local.json"

internal fun getAppDebugProfilesConfigDir() = PathManager.getConfigDir() / "debug-profiles"

/**
 * Returns null when the project has no base path. Otherwise, a base path /work/app and a name
 * x.json give /work/app joined with Project.DIRECTORY_STORE_FOLDER and then x.json.
 */
internal fun getProjectConfigFilePath(project: Project, configFileName: String) =
  project.basePath?.let { projectDir -> Path.of(projectDir, Project.DIRECTORY_STORE_FOLDER, configFileName) }

/**
 * Builds the indent string from the JSON code style, using the default settings when no project is
 * given. For example, INDENT_SIZE 4 without tabs yields four spaces, while USE_TAB_CHARACTER
 * yields a single tab regardless of size.
 */
internal fun jsonIndent(project: Project? = null): String {
  val indentOptions =
    if (project == null) CodeStyle.getDefaultSettings()
    else CodeStyle.getSettings(project)
  val indentOption = indentOptions.getLanguageIndentOptions(JsonLanguage.INSTANCE)
  return if (indentOption.USE_TAB_CHARACTER) "\t" else " ".repeat(indentOption.INDENT_SIZE)
}

@Service(Service.Level.APP)
class CidrDebugProfileStorageJson : CidrDebugProfileStorage {
  companion object {
    @JvmStatic
    fun getInstance(): CidrDebugProfileStorageJson {
      return service<CidrDebugProfileStorageJson>()
    }

    /**
     * Getter exposed to Java under an explicit JVM name; it reads the registry flag on every
     * access, so the value follows the current registry setting.
     */
    @get:JvmName("isEnabledProperty") val isEnabled: Boolean get() = isEnabled()

    @get:JvmName("instance") val instance: CidrDebugProfileStorageJson get() = getInstance()

    fun isEnabled(): Boolean {
      return Registry.`is`("cidr.debugger.enableDebugProfileJsonStorage")
    }

    /**
     * IDE scope ignores share and always yields the application file path. The project scopes may
     * yield null when the corresponding store has no file.
     */
    fun getJsonPath(project: Project, scope: CidrDebugProfileScope, share: Boolean): Path? {
      return if (scope == CidrDebugProfileScope.IDE) {
        CidrAppDebugProfileStorageJson.getInstance().file.path
      }
      else if (share) {
        CidrProjectSharedDebugProfileStorageJson.getInstance(project).file?.path
      }
      else {
        CidrProjectLocalDebugProfileStorageJson.getInstance(project).file?.path
      }
    }
  }

  /**
   * A single lock shared by all three stores, so getDebugProfiles and the mutators read or change
   * them as one unit.
   */
  private val myLock = ReentrantReadWriteLock()

  override fun getDebugProfiles(project: Project?): CidrDebugProfilesState {
    // ensure consistent order of profiles: first local ones, then application ones, then shared ones;
    // we use a read lock here so that one of the storages can't be updated while the other one is being read
    // (saveDebugProfiles() uses write lock for updating storages so it can't run while we're holding the read lock here)
    val (localState, sharedState, appState) = myLock.read {
      listOf(
        (project?.let { CidrProjectLocalDebugProfileStorageJson.getInstance(it).state.copy() } ?: CidrDebugProfilesState()),
        (project?.let { CidrProjectSharedDebugProfileStorageJson.getInstance(it).state.copy() } ?: CidrDebugProfilesState()),
        CidrAppDebugProfileStorageJson.getInstance().state.copy()
      )
    }

    // Items are tagged with scope and share here so saveDebugProfiles can split them back by the
    // same flags.
    val result = CidrDebugProfilesState()
    for (item in localState.debugProfiles) {
      item.scope = CidrDebugProfileScope.PROJECT
      item.share = false
      result.debugProfiles.add(item)
    }
    for (item in appState.debugProfiles) {
      item.scope = CidrDebugProfileScope.IDE
      item.share = false
      result.debugProfiles.add(item)
    }
    for (item in sharedState.debugProfiles) {
      item.scope = CidrDebugProfileScope.PROJECT
      item.share = true
      result.debugProfiles.add(item)
    }

    return result
  }

  override fun saveDebugProfiles(project: Project?, state: CidrDebugProfilesState) {
    // The split rule matches the tagging in getDebugProfiles; IDE items go to the application
    // store whatever their share flag.
    val localState = state.filter { it.scope == CidrDebugProfileScope.PROJECT && !it.share }
    val sharedState = state.filter { it.scope == CidrDebugProfileScope.PROJECT && it.share }
    val appState = state.filter { it.scope == CidrDebugProfileScope.IDE }

    myLock.write {
      // With a null project, the local and shared profiles are dropped and only the application
      // store is written.
      project?.let {
        // Before the state is replaced, each item records the path of the file it will be stored
        // in; the path is null if the store has no file.
        CidrProjectLocalDebugProfileStorageJson.getInstance(it).let { storage ->
          localState.debugProfiles.forEach { item ->
            item.jsonPath = storage.file?.path
          }
          storage.state.apply(localState)
          storage.scheduleSave()
        }
        CidrProjectSharedDebugProfileStorageJson.getInstance(it).let { storage ->
          sharedState.debugProfiles.forEach { item ->
            item.jsonPath = storage.file?.path
          }
          storage.state.apply(sharedState)
          storage.scheduleSave()
        }
      }
      CidrAppDebugProfileStorageJson.getInstance().let { storage ->
        appState.debugProfiles.forEach { item ->
          item.jsonPath = storage.file.path
        }
        storage.state.apply(appState)
        storage.scheduleSave()
      }
    }

    // Published after the write lock is released; syncPublisher calls the listeners synchronously
    // on this thread.
    application.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
  }

  override fun createApplicationDebugProfile(desiredName: String,
                                             debugProfileType: String,
                                             settings: BaseState): CidrDebugProfileSettings {
    // Delegates with desiredId null, so createProfile receives no requested id.
    return createApplicationDebugProfile(desiredId = null, desiredName, debugProfileType, settings)
  }

  fun createApplicationDebugProfile(desiredId: String?,
                                    desiredName: String,
                                    debugProfileType: String,
                                    settings: BaseState): CidrDebugProfileSettings {
    // The profile is created and the save scheduled inside the write lock, so a concurrent
    // getDebugProfiles sees the store either before or after the new profile.
    val state = myLock.write {
      CidrAppDebugProfileStorageJson.getInstance().let { storage ->
        storage.state.createProfile(desiredName, debugProfileType, settings.serializeState(), desiredId).also {
          storage.scheduleSave()
        }
      }
    }

    application.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
    return state
  }

  override fun createProjectDebugProfile(project: Project,
                                         share: Boolean,
                                         desiredName: String,
                                         debugProfileType: String,
                                         settings: BaseState): CidrDebugProfileSettings {
    return createProjectDebugProfile(project, share, desiredId = null, desiredName, debugProfileType, settings)
  }

  fun createProjectDebugProfile(project: Project,
                                share: Boolean,
                                desiredId: String?,
                                desiredName: String,
                                debugProfileType: String,
                                settings: BaseState): CidrDebugProfileSettings {
    // share selects the shared or the local project store; the change event goes to the project
    // bus rather than the application bus.
    val state = myLock.write {
      if (share) {
        CidrProjectSharedDebugProfileStorageJson.getInstance(project).let { storage ->
          storage.state.createProfile(desiredName, debugProfileType, settings.serializeState(), desiredId).also {
            storage.scheduleSave()
          }
        }
      }
      else {
        CidrProjectLocalDebugProfileStorageJson.getInstance(project).let { storage ->
          storage.state.createProfile(desiredName, debugProfileType, settings.serializeState(), desiredId).also {
            storage.scheduleSave()
          }
        }
      }
    }

    project.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
    return state
  }

  override fun deleteApplicationDebugProfile(debugProfileId: String) {
    myLock.write {
      CidrAppDebugProfileStorageJson.getInstance().let { storage ->
        storage.state.deleteProfile(debugProfileId)
        storage.scheduleSave()
      }
    }

    application.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
  }

  override fun deleteProjectDebugProfile(project: Project, debugProfileId: String) {
    myLock.write {
      // Only the id is known, so it is deleted from both project stores and both are scheduled for
      // saving.
      CidrProjectLocalDebugProfileStorageJson.getInstance(project).let { storage ->
        storage.state.deleteProfile(debugProfileId)
        storage.scheduleSave()
      }
      CidrProjectSharedDebugProfileStorageJson.getInstance(project).let { storage ->
        storage.state.deleteProfile(debugProfileId)
        storage.scheduleSave()
      }
    }

    project.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
  }

  /**
   * Awaits the files one after another, in the order returned by getJsonFiles.
   */
  internal suspend fun awaitLoaded(project: Project?) {
    getJsonFiles(project).forEach { it.awaitLoaded() }
  }

  fun hasLoadErrors(project: Project?): Boolean {
    return getJsonFiles(project).any { it.loadError.value != null }
  }

  fun hasUnknownProperties(project: Project?): Boolean {
    return getJsonFiles(project).any { it.hasUnknownProperties }
  }

  /**
   * The application file is always first; project files are added only for a non-null project and
   * only when that store has a file.
   */
  internal fun getJsonFiles(project: Project?): List<CidrDebugProfileJsonFile> {
    return buildList {
      add(CidrAppDebugProfileStorageJson.getInstance().file)
      if (project != null) {
        addIfNotNull(CidrProjectLocalDebugProfileStorageJson.getInstance(project).file)
        addIfNotNull(CidrProjectSharedDebugProfileStorageJson.getInstance(project).file)
      }
    }
  }

  /**
   * Returns false for a file with no local NIO path; otherwise compares paths on the IO
   * dispatcher.
   */
  internal suspend fun isDebugProfileJsonFile(project: Project?, file: VirtualFile): Boolean = withContext(Dispatchers.IO) {
    val localPath = file.toNioPathOrNull() ?: return@withContext false
    getJsonFiles(project).any { it.path == localPath }
  }

  internal suspend fun saveAndReloadDebugProfileJsonFiles(project: Project) {
    val jsonVirtualFiles = getJsonVirtualFiles(project)

    // Editor documents of the JSON files are saved first so that the reload below reads their
    // current text from disk; other documents are left unsaved.
    withContext(Dispatchers.EDT) {
      FileDocumentManager.getInstance().let { documentManager ->
        documentManager.saveDocuments { doc ->
          documentManager.getFile(doc)?.let { it in jsonVirtualFiles } ?: false
        }
      }
    }

    // For each file, the VFS flush finishes before scheduleLoad is called, so the load is ordered
    // after the pending updates.
    for (jsonFile in getJsonFiles(project)) {
      withContext(Dispatchers.IO) {
        // flush pending VFS updates for the file if it is cached
        LocalFileSystem.getInstance().findFileByPathIfCached(jsonFile.path.toString())?.let { file ->
          ManagingFS.getInstance().flushPendingUpdates(file)
        }
      }

      // reload the json file
      jsonFile.scheduleLoad()
    }
  }

  /**
   * Files that the virtual file manager cannot find are skipped, so this list may be shorter than
   * the one from getJsonFiles.
   */
  internal fun getJsonVirtualFiles(project: Project?): List<VirtualFile> {
    val vfm = VirtualFileManager.getInstance()
    return getJsonFiles(project).mapNotNull { it.path.let { path -> vfm.findFileByNioPath(path) } }
  }

  /**
   * Only documents already cached are checked; a file without a loaded document counts as saved.
   */
  internal fun hasUnsavedJsonDocuments(project: Project): Boolean {
    return getJsonVirtualFiles(project).any {
      FileDocumentManager.getInstance().getCachedDocument(it)?.let { doc ->
        FileDocumentManager.getInstance().isDocumentUnsaved(doc)
      } ?: false
    }
  }

  /**
   * Replaces the text of each cached JSON document with the content on disk, discarding unsaved
   * edits in those documents; uncached files are skipped.
   */
  @RequiresEdt
  internal fun reloadJsonDocumentsFromDisk(project: Project) {
    WriteIntentReadAction.run {
      for (file in getJsonVirtualFiles(project)) {
        FileDocumentManager.getInstance().getCachedDocument(file)?.let { doc ->
          FileDocumentManager.getInstance().reloadFromDisk(doc, project)
        }
      }
    }
  }

  /**
   * The given path is made absolute before the comparison, so a relative path resolves against the
   * working directory; when no file matches, nothing is flushed.
   */
  internal suspend fun flushJsonFile(project: Project?, pathToJson: Path) {
    val absolutePath = pathToJson.toAbsolutePath()
    getJsonFiles(project).firstOrNull { it.path == absolutePath }?.let {
      it.flush()
    }
  }
}
