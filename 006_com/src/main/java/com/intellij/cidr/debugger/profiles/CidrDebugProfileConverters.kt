package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.project.Project

/**
 * Converts the debugger the IDE used before debug profiles existed, its bundled (embedded) debugger, into an IDE-wide
 * profile of each embedded type that has none yet.
 */
object CidrDebugProfileApplicationConverter {
  fun runConversion(namePrefix: String = "") {
    LOG.info("Start application-level debug profile conversion" + (if (namePrefix.isEmpty()) "" else ", namePrefix: '$namePrefix'"))
    val manager = CidrDebugProfileManager.getInstance()
    val existingTypes = debugProfileStorage.getDebugProfiles(null).debugProfiles.map { it.type }.toSet()
    for (type in getDebugProfileTypes()) {
      if (!type.isEmbedded || type.isHidden || type.id in existingTypes) continue
      val id = manager.createApplicationDebugProfile(namePrefix + type.defaultDebugProfileName, type.id, type.createDefaultState())
      LOG.info("Converted the bundled debugger to the debug profile id: $id, type: ${type.id}")
    }
  }
}

/**
 * Converts the project-level debugger settings kept before debug profiles existed. The IDE kept none per project,
 * so a project has nothing to convert and only the run is logged.
 */
object CidrDebugProfileProjectConverter {
  fun runConversion(project: Project, namePrefix: String = "") {
    LOG.info("Project-level debug profile conversion in project ${project.name}: no project-level debugger settings to convert" +
             (if (namePrefix.isEmpty()) "" else ", namePrefix: '$namePrefix'"))
  }
}

/**
 * Which page the debug profiles settings page selects when it opens.
 */
sealed interface CidrDebugProfileSelection {
  data object CurrentProfile : CidrDebugProfileSelection
  data object NewProfile : CidrDebugProfileSelection
  data class Profile(val profileId: String) : CidrDebugProfileSelection
}

class CidrDebugProfileSelectionRequest {
  @Volatile
  var selection: CidrDebugProfileSelection = CidrDebugProfileSelection.CurrentProfile

  companion object {
    @JvmStatic
    fun getInstance(project: Project): CidrDebugProfileSelectionRequest = project.getService(CidrDebugProfileSelectionRequest::class.java)
  }
}
