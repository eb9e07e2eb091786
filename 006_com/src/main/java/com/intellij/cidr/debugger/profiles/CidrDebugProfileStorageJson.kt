package com.intellij.cidr.debugger.profiles

import com.intellij.application.options.CodeStyle
import com.intellij.json.JsonLanguage
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlin.io.path.div

internal const val DEBUG_PROFILES_JSON = "debug-profiles.json"

internal const val DEBUG_PROFILES_LOCAL_JSON = "debug-profiles.local.json"

internal fun getAppDebugProfilesConfigDir() = PathManager.getConfigDir() / "debug-profiles"

internal fun getProjectConfigFilePath(project: Project, configFileName: String) =
  project.basePath?.let { projectDir -> Path.of(projectDir, Project.DIRECTORY_STORE_FOLDER, configFileName) }

internal fun jsonIndent(project: Project? = null): String {
  val indentOptions =
    if (project == null) CodeStyle.getDefaultSettings()
    else CodeStyle.getSettings(project)
  val indentOption = indentOptions.getLanguageIndentOptions(JsonLanguage.INSTANCE)
  // For example, an indent size of 4 without tabs gives four spaces.
  return if (indentOption.USE_TAB_CHARACTER) "\t" else " ".repeat(indentOption.INDENT_SIZE)
}
