package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.extensions.ExtensionPointName
import org.jdom.Element

/**
 * A converter of the debug profile settings stored in the 2026.2 XML format.
 */
interface CidrDebugProfileConverter262 {
  /**
   * The debug profile type ID for which this converter supports conversion.
   */
  val debugProfileType: String
  
  /**
   * Convert settings of the debug profile of the type specified in [debugProfileType].
   *
   * @param oldSettings the old XML settings.
   * @return a ConversionResult object.
   */
  fun convert(oldSettings: Element?): ConversionResult
  
  /**
   * The result of the debug profile settings conversion.
   */
  sealed interface ConversionResult {
    /**
     * The map is deserialized by the profile type's serializer into the new profile state.
     */
    data class Success(
      val settings: SettingsValue.MapValue,
    ) : ConversionResult
    /**
     * The error text is only logged, and the profile is then skipped.
     */
    data class Error(
      val error: String,
    ) : ConversionResult
  }
  
  companion object {
    fun findConverter(type: String): CidrDebugProfileConverter262? {
      // If several converters declare the same type, the first one found is used; null when none
      // matches.
      return EP_NAME.findFirstSafe { it.debugProfileType == type }
    }
    
    val EP_NAME = ExtensionPointName.create<CidrDebugProfileConverter262>("cidr.debugger.debugProfileConverter262")
  }
}
