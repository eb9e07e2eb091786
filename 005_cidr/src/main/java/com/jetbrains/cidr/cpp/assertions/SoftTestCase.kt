package com.jetbrains.cidr.cpp.assertions

import org.assertj.core.api.JUnitSoftAssertions
import org.junit.AssumptionViolatedException
import org.opentest4j.MultipleFailuresError

/**
 * Interface to make easier usage of JUnitSoftAssertions in test cases.
 *
 * Example of usage:
 *
 * ```
 * class MyTest : SoftTestCase {
 *   @get:Rule
 *   override val softly: JUnitSoftAssertions = JUnitSoftAssertions()
 *
 *   @Test
 *   fun test() {
 *     // define test, on assertion failure the softly rule will
 *     // fail the test at its end
 *     assertSoftly { softly ->
 *       softly.assertThat(1).isEqualTo(1)
 *       softly.assertThat(complexCalculation()).isEqualTo(2)
 *     }
 *   }
 *
 *   private fun complexCalculation(): Int {
 *     // irrelevant code
 *   }
 * }
 * ```
 */
interface SoftTestCase {
  val softly: JUnitSoftAssertions

  /**
   * Same handling as the top-level assertSoftly, but nothing is asserted here: errors stay
   * collected in the softly rule, which fails the test when it finishes.
   */
  fun assertSoftly(block: (JUnitSoftAssertions) -> Unit) {
    val softAssertions = softly
    try {
      block(softAssertions)
    } catch (ave: AssumptionViolatedException) {
      // Rethrown so a failed assumption is not recorded as an error.
      throw ave
    } catch (mfe: MultipleFailuresError) {
      for (failure in mfe.failures) {
        if (failure is AssertionError) {
          softAssertions.collectAssertionError(failure)
        } else {
          // A non-assertion failure is recorded with its stack trace as the message.
          softAssertions.fail(failure.stackTraceToString(), failure)
        }
      }
    } catch (ae: AssertionError) {
      softAssertions.collectAssertionError(ae)
    } catch (t: Throwable) {
      softAssertions.fail(t.stackTraceToString(), t)
    }
  }
}
