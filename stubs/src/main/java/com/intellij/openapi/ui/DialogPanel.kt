// Stand-in for the host platform's DialogPanel: a Swing panel built by the Kotlin UI DSL that keeps the bindings of its
// components to settings (reset, apply, isModified) and their validators.
package com.intellij.openapi.ui

import com.intellij.openapi.Disposable
import java.awt.LayoutManager
import javax.swing.JPanel

open class DialogPanel(layout: LayoutManager? = null) : JPanel(layout) {
  private val resetCallbacks = ArrayList<() -> Unit>()
  private val applyCallbacks = ArrayList<() -> Unit>()
  private val modifiedCallbacks = ArrayList<() -> Boolean>()
  private val validators = ArrayList<() -> ValidationInfo?>()
  private val integratedPanels = ArrayList<DialogPanel>()

  fun addBinding(reset: () -> Unit, apply: () -> Unit, isModified: () -> Boolean) {
    resetCallbacks += reset
    applyCallbacks += apply
    modifiedCallbacks += isModified
  }

  fun addValidator(validator: () -> ValidationInfo?) {
    validators += validator
  }

  /** The validators run when validateAll() asks them; nothing is registered for later. */
  fun registerValidators(parentDisposable: Disposable) {
  }

  fun registerIntegratedPanel(panel: DialogPanel) {
    integratedPanels += panel
  }

  /** The problems of the enabled components of this panel and its integrated panels. */
  fun validateAll(): List<ValidationInfo> =
    validators.mapNotNull { it() }.filter { it.component == null || it.component.isEnabled } + integratedPanels.flatMap { it.validateAll() }

  fun reset() {
    resetCallbacks.forEach { it() }
    integratedPanels.forEach { it.reset() }
  }

  fun apply() {
    applyCallbacks.forEach { it() }
    integratedPanels.forEach { it.apply() }
  }

  fun isModified(): Boolean = modifiedCallbacks.any { it() } || integratedPanels.any { it.isModified() }
}
