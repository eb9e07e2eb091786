/*
 * Defines a project-scoped remote topic, keyed by its string id, carrying OpenJsonRequest messages
 * through their generated serializer.
 */
package com.intellij.cidr.debugger.profiles.rpc

import com.intellij.platform.rpc.topics.ProjectRemoteTopic
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
val CIDR_DEBUG_PROFILE_SETTINGS_REMOTE_TOPIC: ProjectRemoteTopic<OpenJsonRequest> =
  ProjectRemoteTopic("cidr.debug.profiles.settings", OpenJsonRequest.serializer())
