/*
 * Looks up the debug profile UI strings by key from one resource bundle.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.DynamicBundle
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CidrDebugProfileBundle"

object CidrDebugProfileBundle {
  private val INSTANCE = DynamicBundle(CidrDebugProfileBundle::class.java, BUNDLE)

  /**
   * The annotation ties each key to BUNDLE, and params fill the message's placeholders.
   */
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): @Nls String = INSTANCE.getMessage(key, *params)
}
