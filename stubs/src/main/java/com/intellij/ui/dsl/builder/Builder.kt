// Stand-in for the host platform's Kotlin UI DSL: panel { row("Label") { textField().bindText(...) } } builds real
// Swing components, one line per row, and binds them to settings through the resulting DialogPanel. Alignment and
// gaps only place components; bindings, validation, enabled state and change listeners work as the callers expect.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBTextField
import com.intellij.ui.layout.ComponentPredicate
import java.awt.BorderLayout
import java.awt.Component
import java.awt.FlowLayout
import java.awt.Font
import java.awt.event.ActionEvent
import javax.swing.BorderFactory
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import javax.swing.text.JTextComponent

sealed interface Align {
  companion object {
    val FILL: Align = AlignX.FILL
  }
}

sealed class AlignX : Align {
  data object LEFT : AlignX()
  data object FILL : AlignX()
}

sealed class AlignY : Align {
  data object TOP : AlignY()
  data object FILL : AlignY()
}

enum class TopGap(val size: Int) { SMALL(4), MEDIUM(12) }

enum class BottomGap(val size: Int) { SMALL(4), MEDIUM(12) }

enum class RowLayout { INDEPENDENT, LABEL_ALIGNED, PARENT_GRID }

/**
 * Holds only the component; the platform's builder also has error and warning helpers that make a
 * ValidationInfo for that component.
 */
class ValidationInfoBuilder(val component: JComponent)

class Cell<out T : JComponent> internal constructor(val component: T, internal val dialogPanel: DialogPanel) {
  /**
   * The alignment is dropped, so the component keeps its preferred size; on the platform, FILL
   * stretches it over the cell's width or height.
   */
  fun align(align: Align): Cell<T> = this

  fun enabledIf(predicate: ComponentPredicate): Cell<T> {
    component.isEnabled = predicate()
    predicate.addListener { component.isEnabled = it }
    return this
  }

  /**
   * The description becomes the component's own tooltip; the platform instead adds a help icon
   * beside the component that shows it.
   */
  fun contextHelp(description: String): Cell<T> {
    component.toolTipText = description
    return this
  }

  fun commentRight(comment: String): Cell<T> {
    (component.parent as? JComponent)?.add(JLabel(comment))
    return this
  }

  fun bold(): Cell<T> {
    component.font = component.font.deriveFont(Font.BOLD)
    return this
  }

  fun onChanged(listener: (T) -> Unit): Cell<T> {
    when (val c = component) {
      is JTextComponent -> c.document.addDocumentListener(object : DocumentListener {
        override fun insertUpdate(e: DocumentEvent) = listener(component)
        override fun removeUpdate(e: DocumentEvent) = listener(component)
        override fun changedUpdate(e: DocumentEvent) = listener(component)
      })
      is javax.swing.AbstractButton -> c.addItemListener { listener(component) }
    }
    return this
  }

  fun validationInfo(validation: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T> {
    val builder = ValidationInfoBuilder(component)
    dialogPanel.addValidator { builder.validation(component) }
    return this
  }
}

fun <T : JTextComponent> Cell<T>.bindText(getter: () -> String, setter: (String) -> Unit): Cell<T> {
  dialogPanel.addBinding({ component.text = getter() }, { setter(component.text) }, { component.text != getter() })
  component.text = getter()
  return this
}

fun <T : JBCheckBox> Cell<T>.bindSelected(getter: () -> Boolean, setter: (Boolean) -> Unit): Cell<T> {
  dialogPanel.addBinding({ component.isSelected = getter() }, { setter(component.isSelected) }, { component.isSelected != getter() })
  component.isSelected = getter()
  return this
}

val Cell<JBCheckBox>.selected: ComponentPredicate
  get() = object : ComponentPredicate() {
    override fun invoke(): Boolean = component.isSelected
    override fun addListener(listener: (Boolean) -> Unit) = component.addItemListener { listener(component.isSelected) }
  }

fun <T : JBCheckBox> Cell<T>.selected(value: Boolean): Cell<T> {
  component.isSelected = value
  return this
}

open class Row internal constructor(private val panel: PanelImpl, label: String?) {
  internal val line = JPanel(FlowLayout(FlowLayout.LEFT, 6, 2))

  init {
    line.alignmentX = Component.LEFT_ALIGNMENT
    if (label != null) line.add(JLabel(label))
  }

  private fun <T : JComponent> add(component: T): Cell<T> {
    line.add(component)
    panel.components += component
    return Cell(component, panel.dialogPanel)
  }

  fun textField(): Cell<JBTextField> = add(JBTextField().apply { columns = 30 })

  fun checkBox(text: String): Cell<JBCheckBox> = add(JBCheckBox(text))

  fun label(text: String): Cell<JLabel> = add(JLabel(text))

  fun text(text: String): Cell<JLabel> = add(JLabel("<html>$text</html>"))

  fun button(text: String, actionListener: (ActionEvent) -> Unit): Cell<JButton> =
    add(JButton(text).apply { addActionListener(actionListener) })

  fun cell(): Cell<JLabel> = add(JLabel())

  fun <T : JComponent> cell(component: T): Cell<T> = add(component)

  fun topGap(topGap: TopGap): Row {
    line.border = BorderFactory.createEmptyBorder(topGap.size, 0, 0, 0)
    return this
  }

  fun bottomGap(bottomGap: BottomGap): Row {
    line.add(Box.createVerticalStrut(bottomGap.size))
    return this
  }

  /**
   * Ignored: rows here are not lined up with each other, while the platform uses the layout to
   * line up labels and cells across rows.
   */
  fun layout(rowLayout: RowLayout): Row = this

  fun enabled(isEnabled: Boolean): Row {
    line.components.forEach { it.isEnabled = isEnabled }
    return this
  }
}

class CollapsibleRow internal constructor(panel: PanelImpl, title: String) : Row(panel, null) {
  private val toggle = JButton("▸ $title")
  internal val content = JPanel()

  private var expanded: Boolean = false
    set(value) {
      field = value
      content.isVisible = value
      toggle.text = (if (value) "▾ " else "▸ ") + toggle.text.substring(2)
    }

  init {
    line.layout = BorderLayout()
    line.add(toggle, BorderLayout.NORTH)
    line.add(content, BorderLayout.CENTER)
    content.isVisible = false
    toggle.addActionListener { expanded = !expanded }
  }
}

interface Panel {
  fun row(label: String? = null, init: Row.() -> Unit): Row

  fun collapsibleGroup(title: String, indent: Boolean = true, init: Panel.() -> Unit): CollapsibleRow

  fun enabled(isEnabled: Boolean): Panel
}

internal class PanelImpl(val dialogPanel: DialogPanel, private val container: JPanel) : Panel {
  val components = ArrayList<JComponent>()
  private var disabled = false

  init {
    container.layout = BoxLayout(container, BoxLayout.Y_AXIS)
  }

  override fun row(label: String?, init: Row.() -> Unit): Row {
    val row = Row(this, label)
    row.init()
    container.add(row.line)
    if (disabled) row.enabled(false)
    return row
  }

  /**
   * indent is ignored, so the group's rows sit flush with the title; on the platform, indent true
   * shifts them right.
   */
  override fun collapsibleGroup(title: String, indent: Boolean, init: Panel.() -> Unit): CollapsibleRow {
    val row = CollapsibleRow(this, title)
    val inner = PanelImpl(dialogPanel, row.content)
    inner.init()
    components += inner.components
    container.add(row.line)
    return row
  }

  override fun enabled(isEnabled: Boolean): Panel {
    disabled = !isEnabled
    components.forEach { it.isEnabled = isEnabled }
    return this
  }

  /** Rows added after enabled(false) are disabled too. */
  fun finish() {
    if (disabled) components.forEach { it.isEnabled = false }
  }
}

fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel(BorderLayout())
  val content = JPanel()
  val builder = PanelImpl(dialogPanel, content)
  builder.init()
  builder.finish()
  dialogPanel.add(content, BorderLayout.NORTH)
  return dialogPanel
}
