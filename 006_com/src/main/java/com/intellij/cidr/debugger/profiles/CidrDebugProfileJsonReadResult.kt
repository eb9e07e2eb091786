/*
 * Pairs profile state read from JSON with a flag telling whether the source held unrecognized
 * properties.
 */
package com.intellij.cidr.debugger.profiles

internal data class CidrDebugProfileJsonReadResult(val state: CidrDebugProfilesState, val hasUnknownProperties: Boolean)
