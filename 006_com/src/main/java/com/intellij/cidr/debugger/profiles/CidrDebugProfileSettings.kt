/*
 * Holds one debug profile under the debug-profile XML tag. It carries an id, type, name and a raw
 * settings element. It also has scope (IDE by default), a share flag, a JSON path and a custom
 * settings map, all marked @Transient.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.util.NlsSafe
import com.intellij.util.xmlb.annotations.Tag
import java.nio.file.Path
import kotlin.jvm.JvmField
import org.jdom.Element
import org.jetbrains.annotations.ApiStatus

@Tag("debug-profile")
@ApiStatus.Internal
class CidrDebugProfileSettings {
  @Transient
  @JvmField
  var scope: CidrDebugProfileScope = CidrDebugProfileScope.IDE

  @Transient
  @JvmField
  var share: Boolean = false

  @JvmField
  var id: String? = null

  @JvmField
  var type: String? = null

  @NlsSafe
  @JvmField
  var name: String? = null

  @JvmField
  var settings: Element? = null

  @Transient
  @JvmField
  var jsonPath: Path? = null

  @Transient
  @JvmField
  var customSettings: SettingsValue.MapValue? = null

  /**
   * A null name becomes an empty string for callers that need non-null text.
   */
  fun getNameOrEmpty(): String = name ?: ""
}
