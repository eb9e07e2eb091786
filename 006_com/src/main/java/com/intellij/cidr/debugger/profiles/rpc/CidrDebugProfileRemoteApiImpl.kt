/*
 * Backend side of the debug profile remote API. Each call first resolves the ProjectId to a
 * project and then delegates to the CidrDebugProfileStorageJson instance. If the project, the
 * file, or the enabled JSON storage is missing, the call returns false or does nothing, and
 * nothing is thrown.
 */
package com.intellij.cidr.debugger.profiles.rpc

import com.intellij.cidr.debugger.profiles.CidrDebugProfileStorageJson
import com.intellij.cidr.debugger.profiles.openInEditor
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.virtualFile
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull

internal class CidrDebugProfileRemoteApiImpl : CidrDebugProfileRemoteApi {

  /**
   * Unlike the other two calls, this one does not check isEnabled. A null pathToJson is passed to
   * openInEditor as it is.
   */
  override suspend fun openJsonFile(projectId: ProjectId, pathToJson: String?) {
    val project = projectId.findProjectOrNull() ?: return
    openInEditor(project, pathToJson)
  }

  override suspend fun isJsonFile(projectId: ProjectId, fileId: VirtualFileId): Boolean {
    // The flag is checked before any lookup, so a disabled feature answers false without resolving
    // the project or the file.
    if (!CidrDebugProfileStorageJson.isEnabled) return false
    val project = projectId.findProjectOrNull() ?: return false
    val file = fileId.virtualFile() ?: return false
    return CidrDebugProfileStorageJson.getInstance().isDebugProfileJsonFile(project, file)
  }

  override suspend fun saveAndReloadJsonFiles(projectId: ProjectId) {
    if (!CidrDebugProfileStorageJson.isEnabled) return
    val project = projectId.findProjectOrNull() ?: return
    CidrDebugProfileStorageJson.getInstance().saveAndReloadDebugProfileJsonFiles(project)
  }
}
