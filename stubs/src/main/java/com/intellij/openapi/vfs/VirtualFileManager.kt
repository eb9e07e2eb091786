// Stand-in for the host platform's VirtualFileManager: finds local files by NIO path and tells the registered
// AsyncFileListeners of the changes of the virtual file system (see host.Vfs).
package com.intellij.openapi.vfs

import host.Vfs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import java.nio.file.Path

open class VirtualFileManager {
  fun findFileByNioPath(path: Path): VirtualFile? = LocalFileSystem.getInstance().findFileByPath(path.toString())

  fun refreshAndFindFileByNioPath(path: Path): VirtualFile? {
    Vfs.refresh(listOf(path))
    return findFileByNioPath(path)
  }

  /** The file of a URL PROTOCOL://PATH: found by the file system of the protocol. */
  fun findFileByUrl(url: String): VirtualFile? =
    if (!url.contains("://")) null else getFileSystem(url.substringBefore("://"))?.findFileByPath(url.substringAfter("://"))

  /** The listener is removed when the scope ends. */
  fun addAsyncFileListener(scope: CoroutineScope, listener: AsyncFileListener) {
    Vfs.addListener(listener)
    scope.coroutineContext.job.invokeOnCompletion { Vfs.removeListener(listener) }
  }

  /** The file system of the protocol: the local one, or one registered as com.intellij.virtualFileSystem. */
  fun getFileSystem(protocol: String?): VirtualFileSystem? {
    if (protocol == null) return null
    if (protocol == LocalFileSystem.getInstance().protocol) return LocalFileSystem.getInstance()
    return host.PluginRegistry.getInstance().getExtensions<Any>("com.intellij.virtualFileSystem", null)
      .filterIsInstance<VirtualFileSystem>().firstOrNull { it.protocol == protocol }
  }

  companion object {
    /** The topic of the changes of the virtual file system, told to BulkFileListeners. */
    @JvmField
    val VFS_CHANGES: com.intellij.util.messages.Topic<com.intellij.openapi.vfs.newvfs.BulkFileListener> =
      com.intellij.util.messages.Topic("VFS changes", com.intellij.openapi.vfs.newvfs.BulkFileListener::class.java)

    private val INSTANCE = VirtualFileManager()

    @JvmStatic
    fun getInstance(): VirtualFileManager = INSTANCE
  }
}

fun VirtualFile.toNioPathOrNull(): Path? = try {
  toNioPath()
}
catch (e: UnsupportedOperationException) {
  null
}
