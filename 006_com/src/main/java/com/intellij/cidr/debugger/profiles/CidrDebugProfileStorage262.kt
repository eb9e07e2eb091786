/*
 * Presents debug profiles kept in three persisted stores (project-private, project-shared and
 * application-wide) as one merged CidrDebugProfilesState, and writes edits back to them. Reads
 * take snapshots of all three stores under a read lock. Every mutation runs under the write lock
 * of the same ReentrantReadWriteLock, so a reader never sees one store updated and another not.
 * After each mutation a debugProfilesChanged event is published: on the application bus for
 * application-wide changes and on the project bus for project ones.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.application
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

@Service(Service.Level.APP)
internal class CidrDebugProfileStorage262 : CidrDebugProfileStorage {
  /**
   * Guards the three stores together; it belongs to this service instance, so it only orders
   * callers that go through this class.
   */
  private val myLock = ReentrantReadWriteLock()

  /**
   * With a null project the two project snapshots are empty states, so only application profiles
   * are returned.
   */
  override fun getDebugProfiles(project: Project?): CidrDebugProfilesState {
    val result = CidrDebugProfilesState()
    val (projectState, projectSharedState, appState) = myLock.read {
      listOf(
        project?.let {
          CidrProjectDebugProfileStorage.getInstance(it).state.copy()
        } ?: CidrDebugProfilesState(),
        project?.let {
          CidrProjectSharedDebugProfileStorage.getInstance(it).state.copy()
        } ?: CidrDebugProfilesState(),
        CidrAppDebugProfileStorage.getInstance().state.copy(),
      )
    }
    // The merged list is ordered project-private, then application, then shared. Each item is
    // tagged with scope and share flags so saveDebugProfiles can route it back to the store it
    // came from.
    for (projectDebugProfile in projectState.debugProfiles) {
      projectDebugProfile.scope = CidrDebugProfileScope.PROJECT
      projectDebugProfile.share = false
      result.debugProfiles.add(projectDebugProfile)
    }
    for (ideDebugProfile in appState.debugProfiles) {
      ideDebugProfile.scope = CidrDebugProfileScope.IDE
      ideDebugProfile.share = false
      result.debugProfiles.add(ideDebugProfile)
    }
    for (projectDebugProfile in projectSharedState.debugProfiles) {
      projectDebugProfile.scope = CidrDebugProfileScope.PROJECT
      projectDebugProfile.share = true
      result.debugProfiles.add(projectDebugProfile)
    }
    return result
  }

  override fun saveDebugProfiles(project: Project?, state: CidrDebugProfilesState) {
    // Routing rule: PROJECT with share false goes to the private store, PROJECT with share true
    // goes to the shared store, and IDE goes to the application store whatever its share flag.
    val projectState = state.filter { it.scope == CidrDebugProfileScope.PROJECT && !it.share }
    val projectSharedState = state.filter { it.scope == CidrDebugProfileScope.PROJECT && it.share }
    val appState = state.filter { it.scope == CidrDebugProfileScope.IDE }
    myLock.write {
      // Without a project, the filtered private and shared profiles are discarded and only the
      // application store is replaced.
      if (project != null) {
        CidrProjectDebugProfileStorage.getInstance(project).state.apply(projectState)
        CidrProjectSharedDebugProfileStorage.getInstance(project).state.apply(projectSharedState)
      }
      CidrAppDebugProfileStorage.getInstance().state.apply(appState)
    }
    // Published after the write lock is released; syncPublisher calls the listeners synchronously
    // on this thread.
    application.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
  }

  override fun createApplicationDebugProfile(desiredName: String, debugProfileType: String, settings: BaseState): CidrDebugProfileSettings {
    val newSettings = myLock.write {
      CidrAppDebugProfileStorage.getInstance().state.createProfile(
        desiredName, debugProfileType, settings.serializeState()
      )
    }
    application.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
    return newSettings
  }

  override fun createProjectDebugProfile(project: Project, share: Boolean, desiredName: String, debugProfileType: String, settings: BaseState): CidrDebugProfileSettings {
    val newSettings = myLock.write {
      (if (share) CidrProjectSharedDebugProfileStorage.getInstance(project).state
       else CidrProjectDebugProfileStorage.getInstance(project).state)
        .createProfile(desiredName, debugProfileType, settings.serializeState())
    }
    project.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
    return newSettings
  }

  override fun deleteApplicationDebugProfile(debugProfileId: String) {
    myLock.write {
      CidrAppDebugProfileStorage.getInstance().state.deleteProfile(debugProfileId)
    }
    application.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
  }

  /**
   * Only an id is given, so it is removed from both the private and the shared store.
   */
  override fun deleteProjectDebugProfile(project: Project, debugProfileId: String) {
    myLock.write {
      CidrProjectDebugProfileStorage.getInstance(project).state.deleteProfile(debugProfileId)
      CidrProjectSharedDebugProfileStorage.getInstance(project).state.deleteProfile(debugProfileId)
    }
    project.messageBus.syncPublisher(CidrDebugProfileListener.TOPIC).debugProfilesChanged()
  }

  companion object {
    @JvmStatic
    fun getInstance(): CidrDebugProfileStorage262 = service()
  }
}
