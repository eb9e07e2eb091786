/*
 * Gives debug-profile settings screens a collapsible "advanced" group, a blank-text validator and
 * a way to open a profile's JSON file in the editor. The String overload of openInEditor parses
 * the path and passes it to the Path overload. That overload flushes the JSON storage and
 * refreshes the file on the IO dispatcher under background progress. It then opens the file or
 * shows an error on the EDT.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.NlsContexts.DialogMessage
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.ui.dsl.builder.CollapsibleRow
import com.intellij.ui.dsl.builder.Panel
import java.nio.file.InvalidPathException
import java.nio.file.Path
import javax.swing.JComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wrapper for [Panel.collapsibleGroup] that returns [CollapsibleRow].
 */
fun Panel.advancedGroup(
  indent: Boolean = true,
  init: Panel.() -> Unit
): CollapsibleRow {

  return collapsibleGroup(
    title = CidrDebugProfileBundle.message("configurable.debugProfile.advanced"),
    indent = indent
    , init
  )
}

fun validateNonEmptyText(component: JComponent, textSupplier: () -> String?, message: @DialogMessage String): ValidationInfo? {
  // Whitespace-only or null text counts as empty; withOKEnabled keeps the OK button active while
  // the message shows.
  return if (textSupplier().isNullOrBlank()) ValidationInfo(message, component).withOKEnabled() else null
}

suspend fun openInEditor(project: Project, pathToJson: String?): Unit {
  // A null string gives a null path, which the Path overload reports. The catch runs only for a
  // non-null, malformed string, since only Path.of throws here.
  val path = try { pathToJson?.let { Path.of(it) } } catch (e: InvalidPathException) {
    withContext(Dispatchers.EDT) {
      Messages.showErrorDialog(
        project,
        CidrDebugProfileBundle.message("configurable.debugProfile.jsonFileNotFound.textInvalidPath", pathToJson!!),
        CidrDebugProfileBundle.message("configurable.debugProfile.jsonFileNotFound.title")
      )
    }
    return
  }
  openInEditor(project, path)
}

suspend fun openInEditor(project: Project, pathToJson: Path?) {
  if (pathToJson == null) {
    withContext(Dispatchers.EDT) {
      Messages.showErrorDialog(
        project,
        CidrDebugProfileBundle.message("configurable.debugProfile.jsonFileNotFound.text"),
        CidrDebugProfileBundle.message("configurable.debugProfile.jsonFileNotFound.title")
      )
    }

    return
  }

  // Used only in progress and error messages; the flush and lookup use the path as given.
  val absolutePath = pathToJson.toAbsolutePath()

  val virtualFileDeferred = withContext(Dispatchers.IO) {
    withBackgroundProgress(
      project, CidrDebugProfileBundle.message("configurable.debugProfile.editedInJson.openProgress", absolutePath)
    ) {
      // Flushing before refreshAndFindFileByNioPath lets the refresh see whatever the flush writes
      // to disk.
      CidrDebugProfileStorageJson
        .getInstance()
        .flushJsonFile(project, pathToJson)

      val virtualFile = VirtualFileManager.getInstance().refreshAndFindFileByNioPath(pathToJson)
      virtualFile
    }
  }


  withContext(Dispatchers.EDT) {
    // The lookup yields null when no file exists at the path; isValid is checked again on the EDT
    // after the switch.
    if (virtualFileDeferred != null && virtualFileDeferred.isValid) {
      FileEditorManager
        .getInstance(project)
        .openFile(virtualFileDeferred, true)
    }
    else {
      Messages.showErrorDialog(
        CidrDebugProfileBundle.message("configurable.debugProfile.jsonFileNotFound.textWithPath", absolutePath),
        CidrDebugProfileBundle.message("configurable.debugProfile.jsonFileNotFound.title")
      )
    }
  }
}
