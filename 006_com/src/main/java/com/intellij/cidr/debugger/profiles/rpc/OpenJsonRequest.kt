/*
 * Serializable message for that topic, holding a path that may be null.
 */
package com.intellij.cidr.debugger.profiles.rpc

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class OpenJsonRequest(val path: String?)
