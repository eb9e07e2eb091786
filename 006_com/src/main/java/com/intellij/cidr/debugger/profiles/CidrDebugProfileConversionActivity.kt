/*
 * On project startup, converts stored debug profiles when the profile manager is enabled, first
 * app-wide and then per project, and marks the project's init service finished even if a
 * conversion step throws.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

internal class CidrDebugProfileConversionActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    if (!CidrDebugProfileManager.getInstance().isEnabled()) return
    
    try {
      if (CidrDebugProfileStorageJson.isEnabled()) {
        // To make sure the new storage is loaded.
        CidrDebugProfileStorageJson.getInstance().awaitLoaded(project)
      }
      
      CidrDebugProfileConversion.runOnceForApp()
      CidrDebugProfileConversion.runOnceForProject(project)
      
      if (CidrDebugProfileStorageJson.isEnabled()) {
        // This pass runs only with JSON storage enabled, after the older conversions.
        CidrDebugProfileConversion262.runOnce(project)
      }
    } finally {
      CidrDebugProfileInitService.getInstance(project).markFinished()
    }
  }
}
