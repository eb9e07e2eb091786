package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.StoragePathMacros
import com.intellij.openapi.project.Project

/**
 * The id of the debug profile a project uses, kept in the project's workspace file.
 */
@State(name = "CidrCurrentDebugProfile", storages = [Storage(StoragePathMacros.WORKSPACE_FILE)])
class CidrCurrentDebugProfileService : PersistentStateComponent<CidrCurrentDebugProfileService.MyState> {
  class MyState : BaseState() {
    var currentDebugProfileId by string()
  }

  private var myState = MyState()

  var currentDebugProfileId: String?
    get() = myState.currentDebugProfileId
    set(value) {
      myState.currentDebugProfileId = value
    }

  fun clearState() {
    myState = MyState()
  }

  override fun getState(): MyState = myState

  override fun loadState(state: MyState) {
    myState = state
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CidrCurrentDebugProfileService = project.getService(CidrCurrentDebugProfileService::class.java)
  }
}

/**
 * Picks the current debug profile of a project when it has none that exists: the first profile of the project,
 * else the first one available to it.
 */
object CidrCurrentDebugProfileSuggester {
  fun initCurrentDebugProfile(project: Project) {
    val manager = CidrDebugProfileManager.getInstance()
    val currentId = CidrCurrentDebugProfileService.getInstance(project).currentDebugProfileId
    val profiles = manager.getDebugProfiles(project)
    if (profiles.any { it.id == currentId }) return
    val suggested = profiles.firstOrNull { it.scope == CidrDebugProfileScope.PROJECT } ?: profiles.firstOrNull() ?: return
    LOG.info("Current debug profile of ${project.name}: ${suggested.name} (id=${suggested.id})")
    manager.setCurrentDebugProfile(project, suggested.id)
  }
}
