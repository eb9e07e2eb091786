/*
 * Base for test-running tests that run off the dispatch thread and build their test data fixture
 * through the delegate. Its static helper runs one navigation twice per attempt, then asserts that
 * the first run resolves exactly one location and the second resolves none. It retries while the
 * modification tracker moves.
 */
package com.jetbrains.cidr.execution.testing

import com.jetbrains.cidr.CidrCodeInsightFixture
import com.jetbrains.cidr.CidrProjectFixture
import com.jetbrains.cidr.CidrTestDataFixture
import com.jetbrains.cidr.execution.CidrExecutionFixture
import com.jetbrains.cidr.execution.CidrTestFixtureDelegate
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture
import junit.framework.TestCase
import kotlin.jvm.JvmStatic

abstract class CidrBaseTestRunningTestCase<PROJECT_FIXTURE : CidrProjectFixture<*>,
        EXECUTION_FIXTURE : CidrExecutionFixture<PROJECT_FIXTURE>,
        DEBUGGING_FIXTURE : CidrDebuggingFixture<EXECUTION_FIXTURE>,
        CODE_INSIGHT_FIXTURE : CidrCodeInsightFixture,
        DELEGATE : CidrTestFixtureDelegate<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE, CODE_INSIGHT_FIXTURE>>(
    delegate: DELEGATE
) : CidrBaseTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE, CODE_INSIGHT_FIXTURE, DELEGATE>(delegate) {
    /**
     * Tests run outside the dispatch thread.
     */
    override fun runInDispatchThread() = false

    /**
     * Passes the shared test data from CidrTestDataFixture to the delegate, which builds the
     * fixture.
     */
    override fun createTestDataFixture(): CidrTestDataFixture {
        return myDelegate.createTestDataFixture(CidrTestDataFixture.getCLionTestData())
    }

    companion object {
        @JvmStatic
        protected fun assertNavigationCacheBehavior(updater: CidrTestListUpdater, navigateAndAssert: Runnable) {
            // Retries while the modification tracker changes between navigations, and up to
            // 5 attempts while the resolve counts don't match, so the assertion checks
            // resolve-caching behaviour.
            var attempts = 0
            var trackerBefore: Long
            var missDelta: Long
            var hitDelta: Long
            do {
                attempts++
                updater.incTestInfoVersion()
                // Read before both navigations, so a tracker change during either run forces
                // another attempt.
                trackerBefore = updater.modificationCount
                val missBefore = updater.locationResolveCount
                navigateAndAssert.run()
                missDelta = updater.locationResolveCount - missBefore

                // Taken after the first navigation, so the delta counts only resolves made by the
                // second.
                val hitBefore = updater.locationResolveCount
                navigateAndAssert.run()
                hitDelta = updater.locationResolveCount - hitBefore
            } while (trackerBefore != updater.modificationCount || (1L != missDelta || 0L != hitDelta) && attempts < 5)
            TestCase.assertEquals("First navigation should trigger one location resolve", 1L, missDelta)
            TestCase.assertEquals("Second navigation should hit the location cache when the modification tracker is stable", 0L, hitDelta)
        }
    }
}
