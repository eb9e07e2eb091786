/*
 * Checks two ways of soft assertion: the assertSoftly block and the SoftTestCase form whose rule
 * reports at the end of the test. In both, failures are gathered and reported together instead of
 * stopping at the first. The last test runs the nested SoftCase through its own JUnit run and
 * inspects that result.
 */
package com.jetbrains.cidr.cpp.assertions

import org.assertj.core.api.Assertions.assertThat
import org.assertj.core.api.Assertions.assertThatThrownBy
import org.assertj.core.api.JUnitSoftAssertions
import org.junit.AssumptionViolatedException
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.opentest4j.MultipleFailuresError

class CppSoftAssertionsTest {
  @Test
  fun assertSoftlyReportsEveryFailureAtTheEnd() {
    assertThatThrownBy {
      // Both expected values must be in the message, which shows the second assertion still ran
      // after the first had failed.
      assertSoftly { softly ->
        softly.assertThat(1).isEqualTo(2)
        softly.assertThat("a").isEqualTo("b")
      }
    }.hasMessageContaining("expected: 2").hasMessageContaining("expected: \"b\"")
  }

  @Test
  fun nestedFailuresAndErrorsAreCollectedAndAssumptionsPassThrough() {
    assertThatThrownBy {
      // The parts of a MultipleFailuresError are unpacked: the assertion error keeps its bare
      // message, and the other exception is reported with its class name in front.
      assertSoftly { throw MultipleFailuresError("two", listOf(AssertionError("first"), IllegalStateException("second"))) }
    }.hasMessageContaining("first").hasMessageContaining("IllegalStateException: second")
    // An assumption violation is rethrown as it is, so JUnit skips the test instead of failing it.
    assertThatThrownBy { assertSoftly { throw AssumptionViolatedException("not here") } }.isInstanceOf(AssumptionViolatedException::class.java)
  }

  /** A test of the SoftTestCase form, run by JUnit below: its rule fails it with both failures when it ends. */
  class SoftCase : SoftTestCase {
    /**
     * JUnit reads rules from public fields or methods, so the annotation goes on the property's
     * getter.
     */
    @get:Rule
    override val softly: JUnitSoftAssertions = JUnitSoftAssertions()

    @Test
    fun twoFailures() {
      assertSoftly { it.assertThat(1).isEqualTo(2) }
      // error() throws IllegalStateException, which the soft block records before the method goes
      // on.
      assertSoftly { error("broken") }
      ran = true
    }

    companion object {
      /**
       * JUnit makes a new SoftCase for each test, so the flag is kept outside the instance to be
       * read after the run.
       */
      var ran = false
    }
  }

  @Test
  fun softTestCaseFailsTheTestWithEveryFailureWhenItEnds() {
    val result = JUnitCore.runClasses(SoftCase::class.java)
    assertThat(SoftCase.ran).isTrue()
    // There is one failure, not two, because the rule reports every collected failure together
    // when the test ends.
    assertThat(result.failures).hasSize(1)
    assertThat(result.failures[0].message).contains("expected: 2").contains("IllegalStateException: broken")
  }
}
