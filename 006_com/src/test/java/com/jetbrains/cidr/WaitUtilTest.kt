/*
 * Tests waitForEvent and waitForValue: both poll until a condition holds or a supplier gives
 * non-null, and throw once the given timeout passes.
 */
package com.jetbrains.cidr

import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.junit.Test
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread

class WaitUtilTest {
  @Test
  fun waitsForTheEventAndTheValue() {
    val value = AtomicReference<String>()
    // The value arrives from a background thread after a short sleep, so both calls have to wait
    // for it.
    thread { Thread.sleep(200); value.set("came") }
    waitForEvent({ value.get() != null })
    assertThat(waitForValue({ value.get() })).isEqualTo("came")
  }

  @Test
  fun failsAtTheTimeoutWithTheMessage() {
    // The message supplier's text becomes the TimeoutException message. A null supplier makes
    // waitForEvent use its default text.
    assertThatThrownBy { waitForValue<String>({ null }, { "no value" }, 100) }.isInstanceOf(TimeoutException::class.java).hasMessage("no value")
    assertThatThrownBy { waitForEvent({ false }, null, 100) }.hasMessageContaining("waiting shouldn't take so much time")
  }
}
