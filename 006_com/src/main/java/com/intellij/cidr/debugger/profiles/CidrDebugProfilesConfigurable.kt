/*
 * Settings page that hosts the debug profiles master/details editor inside a border panel,
 * building it in createComponent. isModified, apply and reset delegate to that editor; before
 * applying, getSaveWarning may ask the user to confirm overwriting JSON-backed profile data, and
 * refusing aborts the save.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MasterDetailsComponent
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.util.ui.components.BorderLayoutPanel
import org.jetbrains.annotations.Nls

import javax.swing.JComponent

class CidrDebugProfilesConfigurable(private val project: Project) : SearchableConfigurable, Configurable.NoScroll {
  companion object {
    const val ID: String = "cidr.DebugProfilesConfigurable"
  }

  /**
   * Set only by createComponent; until then every delegating call does nothing and isModified
   * reports false.
   */
  private var myMasterDetails: MasterDetailsComponent? = null

  override fun getId(): String = ID

  override fun getDisplayName(): String = CidrDebugProfileBundle.message("configurable.name")

  override fun createComponent(): JComponent {
    val masterDetails = DebugProfilesMasterDetails(project)

    val panel = BorderLayoutPanel()
    panel.addToCenter(masterDetails.createComponent())
    myMasterDetails = masterDetails

    return panel
  }

  override fun isModified(): Boolean =
    myMasterDetails?.isModified ?: false

  override fun apply() {
    // The dialog runs before the editor's apply, so cancelling leaves its changes unsaved, and the
    // thrown ConfigurationException aborts this apply with the bundled error message.
    val warning = getSaveWarning()
    if (warning != null) {
      val ok = MessageDialogBuilder.okCancel(warning.title, warning.text)
        .asWarning()
        .ask(myMasterDetails?.master)
      if (!ok) throw ConfigurationException(CidrDebugProfileBundle.message("configurable.debugProfile.overwriteSettingsOnDisk.error"))
    }

    myMasterDetails?.apply()
    // Once the editor has written its changes, JSON documents that still hold unsaved edits are
    // reloaded from disk.
    if (CidrDebugProfileStorageJson.instance.hasUnsavedJsonDocuments(project)) {
      CidrDebugProfileStorageJson.instance.reloadJsonDocumentsFromDisk(project)
    }
  }

  override fun reset() {
    myMasterDetails?.reset()
  }

  override fun disposeUIResources() {
    super.disposeUIResources()
    // Each time the page closes, the requested selection returns to CurrentProfile.
    CidrDebugProfileSelectionRequest.getInstance(project).selection = CidrDebugProfileSelection.CurrentProfile
    myMasterDetails?.disposeUIResources()
  }

  override fun getHelpTopic(): String = "reference.profiles.debugger"

  private data class SaveWarning(val title: @Nls String, val text: @Nls String)

  /**
   * The checks run in priority order and the first match wins: load errors, then unknown
   * properties, then unsaved JSON documents. For example, a project with both load errors and
   * unsaved edits gets only the load-error text. Returns null when JSON storage is disabled or no
   * check matches.
   */
  private fun getSaveWarning(): SaveWarning? {
    if (!CidrDebugProfileStorageJson.isEnabled) return null

    if (CidrDebugProfileStorageJson.instance.hasLoadErrors(project)) {
      return SaveWarning(CidrDebugProfileBundle.message("configurable.debugProfile.overwriteSettingsOnDisk.title"),
                         CidrDebugProfileBundle.message("configurable.debugProfile.overwriteSettingsOnDisk.text"))
    }

    if (CidrDebugProfileStorageJson.instance.hasUnknownProperties(project)) {
      return SaveWarning(CidrDebugProfileBundle.message("configurable.debugProfile.overwriteSettingsOnDisk.title"),
                         CidrDebugProfileBundle.message("configurable.debugProfile.overwriteSettingsOnDisk.unknownProperties.text"))
    }

    if (CidrDebugProfileStorageJson.instance.hasUnsavedJsonDocuments(project)) {
      return SaveWarning(CidrDebugProfileBundle.message("configurable.debugProfile.overwriteUnsavedEdits.title"),
                         CidrDebugProfileBundle.message("configurable.debugProfile.overwriteUnsavedEdits.text"))
    }

    return null
  }
}
