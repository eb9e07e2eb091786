package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.annotations.Nls

internal val LOG: Logger = Logger.getInstance("#com.intellij.cidr.debugger.profiles")

/**
 * A debug profile as the program uses it: its stored settings read into the state of its type.
 */
class CidrDebugProfile<S : BaseState>(
  val id: String,
  val name: String,
  val type: CidrDebugProfileType<S>,
  val scope: CidrDebugProfileScope,
  val share: Boolean,
  val state: S,
)

/**
 * Where a profile is stored: for all projects (IDE) or for one project.
 */
enum class CidrDebugProfileScope { IDE, PROJECT }

/**
 * A warning a profile type shows about a profile.
 */
data class Warning(val message: @Nls String)

/**
 * Null for a profile without an id, of an unregistered type, or whose settings cannot be read.
 */
fun buildDebugProfile(settings: CidrDebugProfileSettings): CidrDebugProfile<*>? {
  val id = settings.id ?: return null
  val type = getDebugProfileType(settings) ?: return null
  return try {
    build(id, settings, type)
  }
  catch (e: Exception) {
    LOG.warn("Cannot read the settings of the debug profile '${settings.name}' (id=$id)", e)
    null
  }
}

private fun <S : BaseState> build(id: String, settings: CidrDebugProfileSettings, type: CidrDebugProfileType<S>): CidrDebugProfile<S> {
  return CidrDebugProfile(id, settings.name ?: type.defaultDebugProfileName, type, settings.scope, settings.share, settings.readState(type))
}

fun getDebugProfileTypes(): List<CidrDebugProfileType<*>> = CidrDebugProfileType.EP_NAME.extensionList

fun findDebugProfileType(typeId: String): CidrDebugProfileType<*>? = getDebugProfileTypes().firstOrNull { it.id == typeId }

@Suppress("UNCHECKED_CAST")
fun getDebugProfileType(settings: CidrDebugProfileSettings): CidrDebugProfileType<BaseState>? =
  settings.type?.let { findDebugProfileType(it) } as CidrDebugProfileType<BaseState>?
