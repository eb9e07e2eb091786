package com.jetbrains.cidr.project.workspace.model

import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/** The header search paths of the C/C++ project model, as an entity of the workspace model. */
interface HeaderSearchPathsEntity : WorkspaceEntity {
  val roots: List<HeaderSearchPathRootEntity>
}

interface HeaderSearchPathRootEntity : WorkspaceEntity {
  val url: VirtualFileUrl
}

/** The search paths of Clang modules, as an entity of the workspace model. */
interface ModuleSearchPathsEntity : WorkspaceEntity {
  val roots: List<ModuleSearchPathRootEntity>
}

interface ModuleSearchPathRootEntity : WorkspaceEntity {
  val url: VirtualFileUrl
}
