// Stand-in for the host platform's path helpers (com.intellij.util.io): delete, move, parent folders made.
@file:JvmName("PathKt")

package com.intellij.util.io

import com.intellij.openapi.util.io.FileUtil
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption

/** Deletes the file or folder with what it holds; nothing when it is missing. */
fun Path.delete() {
  FileUtil.delete(toFile())
}

fun Path.createParentDirectories(): Path = also { parent?.let { Files.createDirectories(it) } }

fun Path.move(target: Path): Path = Files.move(this, target, StandardCopyOption.REPLACE_EXISTING)
