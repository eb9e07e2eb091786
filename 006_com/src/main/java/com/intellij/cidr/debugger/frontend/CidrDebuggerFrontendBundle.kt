/*
 * Keeps the bundle name as a private constant, visible only in this file.
 */
package com.intellij.cidr.debugger.frontend

import org.jetbrains.annotations.NonNls

@NonNls
private const val BUNDLE_FQN = "messages.CidrDebuggerFrontendBundle"
