/*
 * Converts a Boolean to 1 for true and 0 for false.
 */
package com.intellij.rml.dfa.utils

fun Boolean.toInt(): Int = if (this) 1 else 0
