// Stand-in for the host platform's Kotlin string helpers.
@file:JvmName("StringsKt")

package com.intellij.util.text

/** null for a null or empty string (or a blank one when nullizeSpaces is set), else the string. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
  if (this == null || isEmpty() || (nullizeSpaces && isBlank())) null else this
