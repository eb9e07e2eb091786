package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.project.Project

/**
 * Application profiles take no project. Project profiles need a non-null Project, and creating one
 * also takes a share flag.
 */
interface CidrDebugProfileStorage {
  fun getDebugProfiles(project: Project?): CidrDebugProfilesState
  fun saveDebugProfiles(project: Project?, state: CidrDebugProfilesState)
  fun createApplicationDebugProfile(desiredName: String, debugProfileType: String, settings: BaseState): CidrDebugProfileSettings
  fun deleteApplicationDebugProfile(debugProfileId: String)

  fun createProjectDebugProfile(
    project: Project,
    share: Boolean,
    desiredName: String,
    debugProfileType: String,
    settings: BaseState,
  ): CidrDebugProfileSettings
  fun deleteProjectDebugProfile(project: Project, debugProfileId: String)
}
