/*
 * Keeps a JSON file of debug profiles in step with an in-memory state. One coroutine started in
 * init watches the file, loads it once and then serves two conflated request channels: a child
 * loop reloads on file changes or scheduleLoad, and the outer loop writes snapshots queued by
 * save. A snapshot waits in stateToWrite until a write succeeds. Writes are tagged with REQUESTOR
 * so that changesWatchedFile ignores them and they do not trigger a reload of the file just
 * written.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.writeAction
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.SafeWriteRequestor
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.WatchRoots
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference
import kotlin.io.path.invariantSeparatorsPathString
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CidrDebugProfileJsonFile(
  path: Path,
  parentScope: CoroutineScope,
  private val indent: () -> String,
) {
  val path: Path = path.toAbsolutePath()

  @Volatile
  private var lastKnownState = CidrDebugProfilesState()

  private val stateToWrite = AtomicReference<CidrDebugProfilesState?>(null)
  /**
   * Slash-separated form of the absolute path, compared as text with the paths of VFS events.
   */
  private val watchedPath = this.path.invariantSeparatorsPathString
  /**
   * Conflated, so many requests sent before the loop runs collapse into one pending load.
   */
  private val loadRequests = Channel<Unit>(Channel.Factory.CONFLATED)
  private val writeRequests = Channel<Unit>(Channel.Factory.CONFLATED)
  private val writeMutex = Mutex()

  /**
   * Made a child of the parent job, so cancelling the parent scope also cancels the waiters in
   * awaitLoaded.
   */
  private val loaded = CompletableDeferred<Unit>(parentScope.coroutineContext.job)

  private val lastLoadError: MutableStateFlow<CidrDebugProfileJsonLoadError?> = MutableStateFlow(null)
  val loadError = lastLoadError.asStateFlow()

  @Volatile
  var hasUnknownProperties = false
    private set

  init {
    parentScope.launch {
      try {
        watchFile(this@launch)
        load()
      }
      finally {
        // Completed even when watching or the first load fails, so awaitLoaded never hangs on an
        // error.
        loaded.complete(Unit)
      }
      // Run serialized parallel read and write operations
      launch {
        while (true) {
          loadRequests.receive()
          load()
        }
      }

      while (true) {
        writeRequests.receive()
        writeIfNeeded()
      }
    }
  }

  val state: CidrDebugProfilesState
    get() = lastKnownState

  suspend fun awaitLoaded() {
    loaded.await()
  }

  fun save() {
    // Takes a copy at call time; a later save replaces a snapshot that has not been written yet.
    stateToWrite.set(state.copy())
    writeRequests.trySend(Unit)
  }

  suspend fun flush() {
    writeIfNeeded()
  }

  private suspend fun writeIfNeeded() {
    // The mutex keeps flush and the background writer from writing at the same time.
    writeMutex.withLock {
      val state = stateToWrite.get()
      if (state == null) return

      try {
        writeState(state)
      }
      catch (e: Exception) {
        rethrowControlFlowException(e)
        // The snapshot stays in stateToWrite, so the next write request or flush tries it again.
        LOG.warn("Failed to write ${path}", e)
      }
    }
  }

  private fun watchFile(scope: CoroutineScope) {
    path.parent?.let {
      val watchToken = WatchRoots.getInstance().watch(it.invariantSeparatorsPathString, false)
      // The watch lives as long as the scope that launched it.
      scope.coroutineContext.job.invokeOnCompletion { watchToken.close() }
    }

    VirtualFileManager.getInstance().addAsyncFileListener(scope) {
      if (it.none(::changesWatchedFile)) null
      else object : AsyncFileListener.ChangeApplier {
        override fun afterVfsChange() {
          loadRequests.trySend(Unit)
        }
      }
    }
  }

  private fun changesWatchedFile(event: VFileEvent): Boolean {
    // Events caused by this class's own writes are ignored.
    if (event.requestor == REQUESTOR) return false

    return when (event) {
      is VFilePropertyChangeEvent -> event.propertyName == VirtualFile.PROP_NAME && (event.oldPath == watchedPath || event.newPath == watchedPath)
      else -> event.path == watchedPath
    }
  }

  suspend fun scheduleLoad() {
    loadRequests.send(Unit)
  }

  private suspend fun load() {
    try {
      LOG.debug("Load debug profiles from $path")
      val result = read()
      lastKnownState = result.state
      hasUnknownProperties = result.hasUnknownProperties
      lastLoadError.value = null
      LOG.debug("Debug profiles loaded from $path")
    }
    catch (e: Exception) {
      rethrowControlFlowException(e)
      LOG.warn("Failed to read ${path}", e)
      // The last good state and hasUnknownProperties are kept; only the error is published.
      lastLoadError.value = CidrDebugProfileJsonLoadError(path)
    }

  }

  private suspend fun read(): CidrDebugProfileJsonReadResult = withContext(Dispatchers.IO) {
    // Refreshes the VFS first so that changes made outside the IDE are seen before reading.
    VfsUtil.markDirtyAndRefresh(false, false, false, path)
    val text = readAction {
      VirtualFileManager.getInstance().findFileByNioPath(path)?.takeIf { it.isValid }?.let { VfsUtilCore.loadText(it) }
    }

    // A missing or invalid file reads as an empty state with no unknown properties.
    if (text == null) CidrDebugProfileJsonReadResult(CidrDebugProfilesState(), false)
    else readFromJson(text).also { result ->
      result.state.debugProfiles.forEach { it.jsonPath = path }
    }
  }

  private suspend fun writeState(snapshot: CidrDebugProfilesState): Unit = withContext(Dispatchers.IO) {
    // Saving no profiles does not create a file that does not exist; the pending snapshot is
    // simply dropped.
    if (snapshot.debugProfiles.isEmpty() && !Files.exists(path)) {
      LOG.debug("Skip writing empty profiles state to the absent config $path")
      // compareAndSet clears only this snapshot; if save queued a newer one in the meantime, that
      // one stays pending. For example, with snapshot A being written and B saved during the
      // write, B remains pending.
      stateToWrite.compareAndSet(snapshot, null)
      lastLoadError.value = null
      return@withContext
    }

    val bytes = writeToJson(snapshot, indent()).toByteArray()
    val parentDirPath = path.parent ?: throw IOException("The path $path has no parent directory")

    writeAction {
      // Runs without cancellation so the directory, charset and content are not left half-written.
      Cancellation.computeInNonCancelableSection<Unit, Exception> {
        LOG.debug("Write debug profiles to $path")
        val virtualDir = VfsUtil.createDirectoryIfMissing(parentDirPath.toString()) ?: throw IOException("$parentDirPath is not found")
        if (!virtualDir.isValid) throw IOException("$parentDirPath is invalid")

        val virtualFile = virtualDir.findOrCreateChildData(REQUESTOR, path.fileName.toString())
        virtualFile.setCharset(Charsets.UTF_8, null, false)
        virtualFile.setBinaryContent(bytes, -1, -1, REQUESTOR)

        stateToWrite.compareAndSet(snapshot, null)
        // The file now holds exactly the written snapshot, so earlier unknown properties are no
        // longer present.
        hasUnknownProperties = false
        lastLoadError.value = null
        LOG.debug("Debug profiles written to $path")
      }
    }
  }

  override fun toString(): String {
    return "CidrDebugProfileJsonFile(path=$path)"
  }

  companion object {
    private object REQUESTOR : SafeWriteRequestor
  }
}
