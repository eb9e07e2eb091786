package com.intellij.cidr.debugger.profiles

import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager

/**
 * Lays components out in slots of one fixed width, left to right with the gap between them, starting a new line where
 * the next slot does not fit; a line is as high as its highest component.
 */
class FixedSlotLayout(private val slotWidth: Int, private val gap: Int) : LayoutManager {
  override fun addLayoutComponent(name: String?, comp: java.awt.Component?) = Unit

  override fun removeLayoutComponent(comp: java.awt.Component?) = Unit

  override fun preferredLayoutSize(parent: Container): Dimension = layout(parent, false)

  override fun minimumLayoutSize(parent: Container): Dimension = Dimension(slotWidth, 0)

  override fun layoutContainer(parent: Container) {
    layout(parent, true)
  }

  private fun layout(parent: Container, place: Boolean): Dimension {
    val insets = parent.insets
    val available = parent.width - insets.left - insets.right
    val perLine = if (available <= 0) parent.componentCount.coerceAtLeast(1) else ((available + gap) / (slotWidth + gap)).coerceAtLeast(1)
    var y = insets.top
    var width = 0
    for (line in parent.components.filter { it.isVisible }.chunked(perLine)) {
      val height = line.maxOf { it.preferredSize.height }
      line.forEachIndexed { i, c -> if (place) c.setBounds(insets.left + i * (slotWidth + gap), y, slotWidth, height) }
      width = maxOf(width, line.size * (slotWidth + gap) - gap)
      y += height + gap
    }
    return Dimension(insets.left + width + insets.right, (if (y > insets.top) y - gap else y) + insets.bottom)
  }
}
