/*
 * Looks up localized debugger frontend strings by key from the messages.CidrDebuggerFrontendBundle
 * resources, filling in any params.
 */
package com.intellij.cidr.debugger.frontend

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

object CLionDebuggerFrontendBundle {
  fun message(
    @PropertyKey(resourceBundle = "messages.CidrDebuggerFrontendBundle") key: String,
    vararg params: Any,
  ): @Nls String = BUNDLE.getMessage(key, *params)

  /**
   * Loaded through DynamicBundle, relative to this object's class.
   */
  private val BUNDLE: DynamicBundle = DynamicBundle(CLionDebuggerFrontendBundle::class.java, "messages.CidrDebuggerFrontendBundle")
}
