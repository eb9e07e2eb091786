// Stand-in for the host platform's VirtualFileUrlManagerUtil: the local path of a workspace-model URL.
@file:JvmName("VirtualFileUrlManagerUtil")

package com.intellij.workspaceModel.ide

import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import java.nio.file.Path

fun VirtualFileUrl.toPath(): Path = Path.of(url.removePrefix("file://"))
