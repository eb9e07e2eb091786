package com.intellij.cidr.debugger.profiles

import java.awt.BorderLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JPanel
import javax.swing.SwingConstants

/**
 * A tile: the icon with the text under it; clicking it runs the action.
 */
class LargeIconWithTextPanel(text: String, icon: Icon, action: () -> Unit) : JPanel(BorderLayout()) {
  init {
    val button = JButton(text, icon)
    button.verticalTextPosition = SwingConstants.BOTTOM
    button.horizontalTextPosition = SwingConstants.CENTER
    button.addActionListener { action() }
    add(button, BorderLayout.CENTER)
  }
}
