// Part of the host stand-in: `remoteApi API METHOD [ARG...]` calls a method of a remote API (the interface API) as the
// front end does, through RemoteApiProviderService, and prints the result. A ProjectId parameter gets the opened
// project, a VirtualFileId the file named by the next argument, a String the next argument.
package host.verbs

import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.rpcId
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.RemoteApiDescriptor
import host.Verb
import kotlinx.coroutines.runBlocking
import java.nio.file.Path
import kotlin.reflect.KFunction
import kotlin.reflect.full.callSuspend

class RemoteApiVerb : Verb {
  override fun run(project: Project, args: List<String>): Int = runBlocking {
    if (args.size < 2) return@runBlocking 2.also { System.err.println("usage: remoteApi API METHOD [ARG...]") }
    @Suppress("UNCHECKED_CAST")
    val api = Class.forName(args[0]) as Class<RemoteApi<Unit>>
    val impl = RemoteApiProviderService.resolve(RemoteApiDescriptor(api))
    val function = api.kotlin.members.filterIsInstance<KFunction<*>>().firstOrNull { it.name == args[1] }
                   ?: return@runBlocking 1.also { System.err.println("no method ${args[1]} in ${args[0]}") }
    val rest = ArrayDeque(args.drop(2))
    val values = function.parameters.drop(1).map { parameter ->
      when (parameter.type.classifier) {
        ProjectId::class -> project.projectId()
        VirtualFileId::class -> {
          val path = Path.of(rest.removeFirst()).toAbsolutePath().toString()
          LocalFileSystem.getInstance().findFileByPath(path)?.rpcId() ?: VirtualFileId("file://$path")
        }
        else -> rest.removeFirstOrNull()
      }
    }
    val result = function.callSuspend(impl, *values.toTypedArray())
    println("${args[1]}: $result")
    0
  }
}
