/*
 * Signals malformed debug profile JSON through its message alone.
 */
package com.intellij.cidr.debugger.profiles

class CidrDebugProfileJsonError(message: String) : Exception(message)
