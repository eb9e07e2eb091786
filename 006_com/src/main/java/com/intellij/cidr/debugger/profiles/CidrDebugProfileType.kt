/*
 * Defines the contract for a debug profile type contributed through an extension point, typed by
 * its own BaseState subtype S. Implementations must supply identity and display values, default
 * and empty states, and the launch driver configuration. Every other member has a default. The
 * same S flows from state creation through the serializer and settings UI into the
 * CidrDebugProfile<S> that the later methods receive.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.Panel
import com.jetbrains.cidr.execution.CidrLauncher
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import org.intellij.lang.annotations.Language
import kotlin.jvm.JvmField
import javax.swing.Icon

interface CidrDebugProfileType<S : BaseState> {
  companion object {
    /**
     * JvmField exposes EP_NAME to Java callers as a static field instead of through the companion.
     */
    @JvmField
    val EP_NAME: ExtensionPointName<CidrDebugProfileType<*>> = ExtensionPointName.create("cidr.debugger.debugProfileType")
  }

  val id: String
  val name: String
  val tileIcon: Icon?
  val listIcon: Icon? get() = null
  val isEmbedded: Boolean get() = false
  val defaultDebugProfileName: String
  val isHidden: Boolean get() = false

  fun createDefaultState(): S
  fun createEmptyState(): S

  /**
   * The default serializer is built from this type, so an override is needed only for a different
   * storage format.
   */
  val serializer: CidrDebugProfileSerializer<S>
    get() = BaseStateSerializer(this)

  /**
   * The default of an empty JSON object imposes no schema constraints on the profile's JSON.
   */
  @get:Language("JSON")
  val jsonSchema: String get() = "{}"

  fun buildSettingsUi(
    project: Project,
    state: S,
    panel: Panel,
    disposable: Disposable,
    integratedPanels: MutableList<DialogPanel>,
    openInJsonRow: (Panel) -> Unit,
  ) {
  }

  /**
   * This is the only abstract configuration method, and it reports launch problems by throwing
   * ExecutionException.
   */
  @Throws(ExecutionException::class)
  fun createDriverConfiguration(
    project: Project,
    profile: CidrDebugProfile<S>,
    isElevated: Boolean,
    isEmulateTerminal: Boolean,
    environment: CidrToolEnvironment
  ): DebuggerDriverConfiguration

  /**
   * Attach is optional, so the default yields no configuration.
   */
  fun createDriverConfigurationForAttach(
    project: Project,
    profile: CidrDebugProfile<S>,
    isElevated: Boolean,
    environment: CidrToolEnvironment
  ): DebuggerDriverConfiguration? {
    return null
  }

  @Throws(ExecutionException::class)
  fun execute(
    env: ExecutionEnvironment,
    state: RunProfileState,
    runner: ProgramRunner<*>,
    debugProfile: CidrDebugProfile<S>,
  ): RunContentDescriptor? {
    return null
  }

  fun getWarning(
    project: Project,
    profile: CidrDebugProfile<S>,
    launcher: CidrLauncher?,
    environment: CidrToolEnvironment?
  ): Warning? {
    return null
  }

  fun getExtraInlineActions(project: Project, profile: CidrDebugProfile<S>): List<String> {
    return emptyList()
  }
}
