/*
 * Mock external build configuration whose only state is the isEnabled flag: copy carries that flag
 * over, equality and hash code compare only it, and the user-data methods throw instead of storing
 * anything.
 */
package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.openapi.util.Key

class CLionExternalMockConfiguration : CLionExternalConfiguration {
  override val type: CLionExternalConfiguration.Type = CLionExternalConfiguration.Type.Mock
  override val name: String = "mock"
  override var isEnabled: Boolean = true

  override fun copy(): CLionExternalConfiguration = CLionExternalMockConfiguration().also { that ->
    that.isEnabled = isEnabled
  }

  override fun toString(): String = name

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing runtime classes means an instance of a subclass never equals this one.
    if (javaClass != other?.javaClass) return false

    other as CLionExternalMockConfiguration

    if (isEnabled != other.isEnabled) return false

    return true
  }

  override fun hashCode(): Int {
    return isEnabled.hashCode()
  }

  override fun <T : Any?> putUserData(key: Key<T>, value: T?) {
    throw UnsupportedOperationException()
  }

  override fun <T : Any?> getUserData(key: Key<T>): T? {
    throw UnsupportedOperationException()
  }

}
