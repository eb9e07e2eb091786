package com.intellij.cidr.debugger.profiles

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationGroupManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry

import org.jetbrains.annotations.ApiStatus

/**
 * Main service for managing CIDR debug profiles.
 *
 * Use [getInstance] to obtain the service instance.
 *
 * @see CidrDebugProfile
 */
@Service(Service.Level.APP)
class CidrDebugProfileManager {

  companion object {
    private const val NOTIFICATION_GROUP_ID = "CidrDebugProfiles"

    /**
     * Gets the instance of [CidrDebugProfileManager].
     *
     * @return the [CidrDebugProfileManager] instance
     */
    @JvmStatic
    fun getInstance(): CidrDebugProfileManager {
      val serviceClass = CidrDebugProfileManager::class.java
      // Throws with classloader and client details instead of returning null, so callers never
      // need a null check.
      return ApplicationManager.getApplication().getService(serviceClass) ?: throw RuntimeException("Cannot find service ${serviceClass.name} (classloader=${serviceClass.classLoader}, client=${ClientId.currentOrNull})")
    }

    @JvmStatic
    fun getNotificationGroup(): NotificationGroup {
      return NotificationGroupManager.getInstance().getNotificationGroup(NOTIFICATION_GROUP_ID)
    }
  }

  /**
   * Returns available debug profiles that can be used in the specified project.
   *
   * @param project the project for which to retrieve debug profiles, or `null` to retrieve debug profiles that can be used in all projects.
   */
  fun getDebugProfiles(project: Project?): List<CidrDebugProfile<*>> {
    // When the registry flag is off, reads return empty and the setter does nothing. The create
    // and delete methods below do not check the flag.
    if (!isEnabled()) return emptyList()

    val debugProfilesState = debugProfileStorage.getDebugProfiles(project)
    // Entries that cannot be built into a profile are dropped, so the rest of the list is still
    // returned.
    return debugProfilesState.debugProfiles.mapNotNull { buildDebugProfile(it) }
  }

  /**
   * Returns available debug profiles that can be used in any project.
   */
  fun getApplicationDebugProfiles(): List<CidrDebugProfile<*>> =
    getDebugProfiles(project = null)

  /**
   * Returns the project-scoped debug profiles of the specified project.
   *
   * @param project the project for which to retrieve debug profiles.
   * @param shared the required value of the share flag of the returned profiles,
   * or `null` to return profiles regardless of their share flag.
   */
  fun getProjectDebugProfiles(project: Project, shared: Boolean? = null): List<CidrDebugProfile<*>> {
    if (!isEnabled()) return emptyList()

    val debugProfilesState = debugProfileStorage.getDebugProfiles(project)
    // Keeps only project-scoped entries. A null shared accepts both shared and unshared ones.
    return debugProfilesState.debugProfiles
      .filter { it.scope == CidrDebugProfileScope.PROJECT && (shared == null || it.share == shared) }
      .mapNotNull { buildDebugProfile(it) }
  }

  /**
   * Gets the currently selected debug profile.
   *
   * If there is no selected debug profile, then the first available profile is selected.
   *
   * @param project the project for which to get the current debug profile.
   * @return the selected debug profile (or first debug profile available), or `null` if no debug profiles are available.
   */
  fun getCurrentDebugProfile(project: Project): CidrDebugProfile<*>? {
    if (!isEnabled()) return null

    val allDebugProfiles = getDebugProfiles(project)

    // If no id is stored yet, the first available profile is persisted as current. Later calls
    // then return that profile even if the list order changes.
    val id = CidrCurrentDebugProfileService.getInstance(project).currentDebugProfileId
    if (id == null) {
      val firstDebugProfileId = allDebugProfiles.firstOrNull()
      if (firstDebugProfileId != null) {
        CidrCurrentDebugProfileService.getInstance(project).currentDebugProfileId = firstDebugProfileId.id
        return firstDebugProfileId
      }

      return null
    }

    // A stored id that matches no profile yields null. It is not replaced by the first profile.
    return allDebugProfiles.find { it.id == id }
  }

  /**
   * Marks the specified debug profile as the current one.
   *
   * @param debugProfileId the unique ID of the debug profile to use.
   * @param project the project for which the current debug profile is changed.
   */
  fun setCurrentDebugProfile(project: Project, debugProfileId: String) {
    if (!isEnabled()) return

    // The id is stored without checking that such a profile exists. An unknown id makes
    // getCurrentDebugProfile return null.
    CidrCurrentDebugProfileService.getInstance(project).currentDebugProfileId = debugProfileId
  }

  @ApiStatus.Internal
  fun isEnabled(): Boolean {
    return Registry.`is`("cidr.debugger.enableDebugProfiles")
  }

  fun createApplicationDebugProfile(
    desiredName: String,
    debugProfileType: String,
    settings: BaseState,
  ): String {
    val debugProfile = debugProfileStorage.createApplicationDebugProfile(desiredName, debugProfileType, settings)
    // Storage may hand back a profile without an id. That case becomes an IllegalArgumentException
    // here.
    return requireNotNull(debugProfile.id) { "Newly created profile id is missing" }
  }

  fun createProjectDebugProfile(
    project: Project,
    share: Boolean,
    desiredName: String,
    debugProfileType: String,
    settings: BaseState,
  ): String {
    val debugProfile = debugProfileStorage.createProjectDebugProfile(project, share, desiredName, debugProfileType, settings)
    return requireNotNull(debugProfile.id) { "Newly created profile id is missing" }
  }

  fun deleteApplicationDebugProfile(debugProfileId: String) {
    debugProfileStorage.deleteApplicationDebugProfile(debugProfileId)
  }

  fun deleteProjectDebugProfile(project: Project, debugProfileId: String) {
    debugProfileStorage.deleteProjectDebugProfile(project, debugProfileId)
  }
}
