package com.jetbrains.cidr.execution.debugger.memory

import java.awt.BorderLayout
import java.awt.Font
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextArea

/**
 * The memory view of a debug session (its tab CIDR_DEBUGGER_MEMORY_VIEW): a hex dump of the debugged program's memory
 * from an address, read through the reader the debug process gives (null where the memory cannot be read).
 */
class CidrMemoryView(private val reader: (address: Long, size: Int) -> ByteArray?) : JPanel(BorderLayout()) {
  private val text = JTextArea().apply {
    isEditable = false
    font = Font(Font.MONOSPACED, Font.PLAIN, font.size)
  }

  /** The address the view shows memory from, or null before it was given one. */
  @Volatile var address: Long? = null
    private set

  init {
    add(JScrollPane(text), BorderLayout.CENTER)
  }

  /** Shows the memory from the address, a line of 16 bytes (hex and characters) each. */
  fun showAddress(address: Long) {
    val bytes = reader(address, BYTES_SHOWN)
    text.text = if (bytes == null) "%#018x: memory cannot be read".format(address) else dump(address, bytes)
    text.caretPosition = 0
    this.address = address
  }

  val dumpText: String
    get() = text.text

  companion object {
    const val BYTES_SHOWN: Int = 256

    private fun dump(address: Long, bytes: ByteArray): String = bytes.toList().chunked(16).withIndex().joinToString("\n") { (line, chunk) ->
      val hex = chunk.joinToString(" ") { "%02x".format(it) }
      val chars = chunk.joinToString("") { b -> (b.toInt() and 0xff).let { if (it in 0x20..0x7e) it.toChar().toString() else "." } }
      "%#018x: %-47s  %s".format(address + line * 16, hex, chars)
    }
  }
}
