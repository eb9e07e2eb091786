package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.project.Project

/**
 * The XML storage of the debug profiles before the JSON files (2026.2): one component for the IDE-wide profiles,
 * one for the profiles of a project that stay on this machine, and one for those shared with the project.
 */
abstract class CidrDebugProfileXmlStorage : PersistentStateComponent<CidrDebugProfilesState> {
  private var myState = CidrDebugProfilesState()

  override fun getState(): CidrDebugProfilesState = myState

  override fun loadState(state: CidrDebugProfilesState) {
    myState = state
  }
}

@State(name = "CidrDebugProfiles", storages = [Storage("debugProfiles.xml")])
class CidrAppDebugProfileStorage : CidrDebugProfileXmlStorage() {
  companion object {
    @JvmStatic
    fun getInstance(): CidrAppDebugProfileStorage = ApplicationManager.getApplication().getService(CidrAppDebugProfileStorage::class.java)
  }
}

@State(name = "CidrDebugProfiles", storages = [Storage(StoragePathMacros.WORKSPACE_FILE)])
class CidrProjectDebugProfileStorage : CidrDebugProfileXmlStorage() {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): CidrProjectDebugProfileStorage = project.getService(CidrProjectDebugProfileStorage::class.java)
  }
}

@State(name = "CidrSharedDebugProfiles", storages = [Storage("debugProfiles.xml")])
class CidrProjectSharedDebugProfileStorage : CidrDebugProfileXmlStorage() {
  companion object {
    @JvmStatic
    fun getInstance(project: Project): CidrProjectSharedDebugProfileStorage = project.getService(CidrProjectSharedDebugProfileStorage::class.java)
  }
}
