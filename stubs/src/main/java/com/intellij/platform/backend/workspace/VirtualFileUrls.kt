// Stand-in for the host platform's VirtualFileUrls: the file of a workspace-model URL.
@file:JvmName("VirtualFileUrls")

package com.intellij.platform.backend.workspace

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/** The file, or null when it does not exist. */
fun getVirtualFile(url: VirtualFileUrl): VirtualFile? = VirtualFileManager().findFileByUrl(url.url)
