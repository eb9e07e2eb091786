/*
 * One converted debug profile setting: its scope, optional id, type, name and state, plus a share
 * flag that defaults to false.
 */
package com.intellij.cidr.debugger.profiles

import com.intellij.openapi.components.BaseState

internal data class ConvertedSettings(val scope: CidrDebugProfileScope,
                                     val share: Boolean = false,
                                     val id: String?,
                                     val type: String,
                                     val name: String,
                                     val state: BaseState)
