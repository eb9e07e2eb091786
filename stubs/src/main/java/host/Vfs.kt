// Part of the host stand-in: the change events of the virtual file system. It remembers what it last saw of each file
// it was asked about (exists, size, time, content hash); a write through a VirtualFile and a refresh that finds a file
// changed on disk tell the registered AsyncFileListeners, and a watched folder is refreshed by a java.nio WatchService.
package host

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardWatchEventKinds
import java.nio.file.WatchKey
import java.nio.file.WatchService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object Vfs {
  private data class Stamp(val exists: Boolean, val size: Long, val time: Long, val hash: Int)

  private val seen = HashMap<Path, Stamp>()
  private val listeners = CopyOnWriteArrayList<AsyncFileListener>()
  private val watched = ConcurrentHashMap<WatchKey, Path>()
  private var watchService: WatchService? = null

  fun addListener(listener: AsyncFileListener) {
    listeners.add(listener)
  }

  fun removeListener(listener: AsyncFileListener) {
    listeners.remove(listener)
  }

  private fun normalize(path: Path): Path = path.toAbsolutePath().normalize()

  private fun stamp(path: Path): Stamp {
    if (!Files.isRegularFile(path)) return Stamp(Files.exists(path), 0, 0, 0)
    val bytes = try { Files.readAllBytes(path) } catch (e: Exception) { ByteArray(0) }
    // a file removed meanwhile (a temporary file renamed away) is seen as missing
    val modified = try { Files.getLastModifiedTime(path).toMillis() } catch (e: java.nio.file.NoSuchFileException) { return Stamp(false, 0, 0, 0) }
    return Stamp(true, bytes.size.toLong(), modified, bytes.contentHashCode())
  }

  fun isKnown(path: Path): Boolean = synchronized(this) { seen.containsKey(normalize(path)) }

  /** Compares each file with what was last seen of it and tells the listeners of every change. */
  fun refresh(paths: Collection<Path>) {
    val events = ArrayList<VFileEvent>()
    synchronized(this) {
      for (p in paths.map(::normalize)) {
        val old = seen[p]
        val new = stamp(p)
        seen[p] = new
        if (old == null || old == new) continue
        val path = p.toString().replace('\\', '/')
        events += when {
          !old.exists && new.exists -> VFileCreateEvent(null, path)
          old.exists && !new.exists -> VFileDeleteEvent(null, path)
          else -> VFileContentChangeEvent(null, path)
        }
      }
    }
    fire(events)
  }

  /** A file was written (or created) through the virtual file system on behalf of requestor. */
  fun written(path: Path, requestor: Any?, created: Boolean) {
    val p = normalize(path)
    synchronized(this) { seen[p] = stamp(p) }
    val text = p.toString().replace('\\', '/')
    fire(listOf(if (created) VFileCreateEvent(requestor, text) else VFileContentChangeEvent(requestor, text)))
  }

  fun fire(events: List<VFileEvent>) {
    if (events.isEmpty()) return
    com.intellij.psi.util.PsiModificationTracker.incCounter()
    val appliers = listeners.mapNotNull { it.prepareChange(events) }
    // the topic of the changes is the application's, heard by the open projects' connections too
    val buses = listOf(ApplicationManager.getApplication().messageBus) + ProjectManager.getInstance().openProjects.map { it.messageBus }
    buses.forEach { it.syncPublisher(VirtualFileManager.VFS_CHANGES).before(events) }
    appliers.forEach { it.beforeVfsChange() }
    appliers.forEach { it.afterVfsChange() }
    buses.forEach { it.syncPublisher(VirtualFileManager.VFS_CHANGES).after(events) }
  }

  /** Watches a folder (not its subfolders); closing the result stops it. */
  fun watch(dir: Path): AutoCloseable {
    val folder = normalize(dir)
    if (!Files.isDirectory(folder)) return AutoCloseable { }
    val key = synchronized(this) {
      val service = watchService ?: FileSystems.getDefault().newWatchService().also { startWatching(it); watchService = it }
      folder.register(service, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE)
    }
    watched[key] = folder
    return AutoCloseable {
      watched.remove(key)
      key.cancel()
    }
  }

  private fun startWatching(service: WatchService) {
    val thread = Thread({
      while (true) {
        val key = try { service.take() } catch (e: InterruptedException) { return@Thread }
        val folder = watched[key]
        val changed = key.pollEvents().mapNotNull { event -> (event.context() as? Path)?.let { folder?.resolve(it) } }
        key.reset()
        if (changed.isNotEmpty()) {
          try { refresh(changed) } catch (e: Exception) { System.err.println("WARN [host.Vfs] refresh failed: $e") }
        }
      }
    }, "file watcher")
    thread.isDaemon = true
    thread.start()
  }
}
