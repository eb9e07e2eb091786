/*
 * Lets highlighting inspect debug profile JSON files when JSON storage is enabled.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.codeInsight.daemon.impl.analysis.HighlightingProjectOrWorkspaceFileOverride
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

internal class CidrDebugProfileHighlightingOverrider : HighlightingProjectOrWorkspaceFileOverride {
  override fun shouldInspectFile(file: VirtualFile, project: Project): Boolean {
    // Only files directly inside .idea qualify; a file without a parent yields false.
    return CidrDebugProfileStorageJson.isEnabled()
           && isCidrDebugProfileJsonFile(file)
           && file.parent?.name == ".idea"
  }
}
