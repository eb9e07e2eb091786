/*
 * Defines two debugger profile types, GDB and LLDB, each with a kotlinx-serializable state, a
 * settings form bound to that state, and a driver configuration built from the state's debugger
 * path. The converters read a type's older XML settings into that type's empty state through
 * XmlSerializer. They then write the state with the type's own serializer, so converted and newly
 * saved profiles share one format.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindText
import com.intellij.util.xmlb.XmlSerializer
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.gdb.GDBDriverConfiguration
import com.jetbrains.cidr.execution.debugger.backend.lldb.LLDBDriverConfiguration
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import kotlinx.serialization.Serializable
import org.jdom.Element
import javax.swing.Icon

/**
 * The settings of a GDB profile; stored in JSON through kotlinx.serialization, so its schema is generated.
 */
@Serializable
class GdbDebugProfileState : BaseState() {
  /**
   * The value of a new state. createDriverConfiguration passes it to the GDB driver.
   */
  var debuggerPath: String = "gdb"
  var initTimeoutSeconds: Int = 30
}

/**
 * The settings of an LLDB profile; stored in JSON through kotlinx.serialization, so its schema is generated.
 */
@Serializable
class LldbDebugProfileState : BaseState() {
  var debuggerPath: String = "lldb"
  var stopAtEntry: Boolean = false
}

class GdbDebugProfileType : CidrDebugProfileType<GdbDebugProfileState> {
  override val id: String = "gdb"
  override val name: String = "GDB"
  override val tileIcon: Icon = AllIcons.Empty
  /**
   * Embedded types get an IDE-wide profile from CidrDebugProfileApplicationConverter when none of
   * that type exists; LLDB does not set this.
   */
  override val isEmbedded: Boolean = true
  /**
   * The name of that converted profile, and also the fallback name when stored settings carry
   * none.
   */
  override val defaultDebugProfileName: String = "Bundled GDB"
  /**
   * The state class is inferred from the declared property type.
   */
  override val serializer: CidrDebugProfileSerializer<GdbDebugProfileState> = debugProfileKotlinxSerializer()
  /**
   * This is lazy, so the schema is built only when first asked for, from the descriptor of the
   * same class the serializer handles.
   */
  override val jsonSchema: String by lazy { generateJsonSchema(GdbDebugProfileState.serializer().descriptor) }

  /**
   * Both states start from the class defaults. The converter then fills the empty one from XML.
   */
  override fun createDefaultState() = GdbDebugProfileState()
  override fun createEmptyState() = GdbDebugProfileState()

  override fun buildSettingsUi(project: Project, state: GdbDebugProfileState, panel: Panel, disposable: Disposable,
                               integratedPanels: MutableList<DialogPanel>, openInJsonRow: (Panel) -> Unit) {
    // The setter writes straight into the state passed in, when the panel applies.
    panel.row("Debugger:") { textField().bindText({ state.debuggerPath }, { state.debuggerPath = it }) }
    panel.row("Start timeout (s):") {
      // Text that is not a number, such as "abc", keeps the current timeout, while "10" stores 10.
      textField().bindText({ state.initTimeoutSeconds.toString() }, { state.initTimeoutSeconds = it.toIntOrNull() ?: state.initTimeoutSeconds })
    }
    // The JSON row comes last, after the type's own rows.
    openInJsonRow(panel)
  }

  /**
   * The driver is built from the profile's debugger path alone.
   */
  override fun createDriverConfiguration(project: Project, profile: CidrDebugProfile<GdbDebugProfileState>, isElevated: Boolean,
                                         isEmulateTerminal: Boolean, environment: CidrToolEnvironment): DebuggerDriverConfiguration =
    GDBDriverConfiguration(profile.state.debuggerPath)
}

class LldbDebugProfileType : CidrDebugProfileType<LldbDebugProfileState> {
  override val id: String = "lldb"
  override val name: String = "LLDB"
  override val tileIcon: Icon = AllIcons.Empty
  override val defaultDebugProfileName: String = "LLDB"
  override val serializer: CidrDebugProfileSerializer<LldbDebugProfileState> = debugProfileKotlinxSerializer()
  override val jsonSchema: String by lazy { generateJsonSchema(LldbDebugProfileState.serializer().descriptor) }

  override fun createDefaultState() = LldbDebugProfileState()
  override fun createEmptyState() = LldbDebugProfileState()

  override fun buildSettingsUi(project: Project, state: LldbDebugProfileState, panel: Panel, disposable: Disposable,
                               integratedPanels: MutableList<DialogPanel>, openInJsonRow: (Panel) -> Unit) {
    // LLDB's form offers only the path; stopAtEntry is left to the JSON view.
    panel.row("Debugger:") { textField().bindText({ state.debuggerPath }, { state.debuggerPath = it }) }
    openInJsonRow(panel)
  }

  override fun createDriverConfiguration(project: Project, profile: CidrDebugProfile<LldbDebugProfileState>, isElevated: Boolean,
                                         isEmulateTerminal: Boolean, environment: CidrToolEnvironment): DebuggerDriverConfiguration =
    LLDBDriverConfiguration(profile.state.debuggerPath)
}

/**
 * Converts a profile of a type whose 2026.2 XML settings were its state written by XmlSerializer: the XML is read
 * into the type's state and written by the type's serializer. Settings that do not read give an error.
 */
abstract class CidrXmlStateConverter262<S : BaseState>(private val type: CidrDebugProfileType<S>) : CidrDebugProfileConverter262 {
  /**
   * Taken from the type, so the converter's id and the type's id cannot differ.
   */
  override val debugProfileType: String
    get() = type.id

  override fun convert(oldSettings: Element?): CidrDebugProfileConverter262.ConversionResult {
    // Starting from the empty state means XML fields that are absent keep the class defaults.
    val state = type.createEmptyState()
    try {
      // Null old settings skip reading, so the defaults are serialized as a success.
      oldSettings?.let { XmlSerializer.deserializeInto(state, it) }
    }
    catch (e: RuntimeException) {
      // Only RuntimeExceptions are caught. The message shows the wrapped cause when there is one,
      // else the exception itself.
      return CidrDebugProfileConverter262.ConversionResult.Error("cannot read the settings: ${e.cause ?: e}")
    }
    // The success holds the text the type's serializer produces for the filled state.
    return CidrDebugProfileConverter262.ConversionResult.Success(type.serializer.serialize(state))
  }
}

/**
 * Works through a fresh GdbDebugProfileType and uses its id, empty state and serializer.
 */
class GdbDebugProfileConverter262 : CidrXmlStateConverter262<GdbDebugProfileState>(GdbDebugProfileType())

class LldbDebugProfileConverter262 : CidrXmlStateConverter262<LldbDebugProfileState>(LldbDebugProfileType())
