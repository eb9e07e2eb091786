// Stand-in for the host platform's VirtualFileId: names a virtual file across front end and back end (by its URL).
package com.intellij.ide.vfs

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager

data class VirtualFileId(val url: String)

fun VirtualFile.rpcId(): VirtualFileId = VirtualFileId(url)

fun VirtualFileId.virtualFile(): VirtualFile? = VirtualFileManager.getInstance().findFileByUrl(url)?.takeIf { it.isValid }
