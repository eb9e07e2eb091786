@file:JvmName("CppAssertions")

package com.jetbrains.cidr.cpp.assertions

import org.junit.Assert

/** The value, asserted not to be null. */
fun <T : Any> assertNotNull(value: T?): T {
  Assert.assertNotNull(value)
  return value!!
}
