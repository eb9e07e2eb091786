// Stand-in for the host platform's project remote topics: the back end sends an event of a project to the front end,
// where each ProjectRemoteTopicListener (com.intellij.platform.rpc.projectRemoteTopicListener) of the topic's id gets it.
// The event crosses as JSON text through the topic's serializer, as it would between two processes.
package com.intellij.platform.rpc.topics

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class ProjectRemoteTopic<E : Any>(val id: String, val serializer: KSerializer<E>)

interface ProjectRemoteTopicListener<E : Any> {
  val topic: ProjectRemoteTopic<E>

  fun handleEvent(project: Project, event: E)

  companion object {
    val EP_NAME: ExtensionPointName<ProjectRemoteTopicListener<*>> =
      ExtensionPointName.create("com.intellij.platform.rpc.projectRemoteTopicListener")
  }
}

fun <E : Any> ProjectRemoteTopic<E>.sendToClient(project: Project, event: E) {
  val text = Json.encodeToString(serializer, event)
  for (listener in ProjectRemoteTopicListener.EP_NAME.extensionList) {
    if (listener.topic.id != id) continue
    @Suppress("UNCHECKED_CAST")
    val typed = listener as ProjectRemoteTopicListener<Any>
    typed.handleEvent(project, Json.decodeFromString(typed.topic.serializer, text))
  }
}
