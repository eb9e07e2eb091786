// Stand-in for the remote-procedure-call library's API: a remote API is an interface marked @Rpc, named by its
// descriptor. In the stand-in, front end and back end run in one process, so a descriptor resolves to the back end's
// implementation itself (com.intellij.platform.rpc.RemoteApiProviderService).
package fleet.rpc

@Target(AnnotationTarget.CLASS)
annotation class Rpc

interface RemoteApi<Metadata>

class RemoteApiDescriptor<T : RemoteApi<*>>(val apiClass: Class<T>) {
  val apiFqn: String
    get() = apiClass.name
}

inline fun <reified T : RemoteApi<*>> remoteApiDescriptor(): RemoteApiDescriptor<T> = RemoteApiDescriptor(T::class.java)
