/*
 * Identifies a debug profile JSON file that failed to load, by its path alone.
 */
package com.intellij.cidr.debugger.profiles

import java.nio.file.Path

data class CidrDebugProfileJsonLoadError(val path: Path)
