/*
 * Runs a block against a new AssertJ SoftAssertions and folds anything it throws into that
 * collector, so the single assertAll in finally reports every failure of the block together.
 */
@file:JvmName("CppSoftAssertions")

package com.jetbrains.cidr.cpp.assertions

import org.assertj.core.api.SoftAssertions
import org.junit.AssumptionViolatedException
import org.opentest4j.MultipleFailuresError

inline fun assertSoftly(softly: (SoftAssertions) -> Unit) {
  val softAssertions = SoftAssertions()
  try {
    softly(softAssertions)
  }
  catch (ave: AssumptionViolatedException) {
    throw ave
  }
  catch (mfe: MultipleFailuresError) {
    // Unpacks a grouped failure so that each inner error is collected on its own.
    for (failure in mfe.failures) {
      if (failure is AssertionError) {
        softAssertions.collectAssertionError(failure)
      } else {
        softAssertions.fail(failure.stackTraceToString(), failure)
      }
    }
  }
  catch (ae: AssertionError) {
    softAssertions.collectAssertionError(ae)
  }
  catch (t: Throwable) {
    softAssertions.fail(t.stackTraceToString(), t)
  }
  finally {
    softAssertions.assertAll()
  }
}
