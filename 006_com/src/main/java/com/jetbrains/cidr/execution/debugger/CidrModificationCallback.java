/*
 * Waits for one value modification to finish: both the success and the error callback release a
 * latch with a count of one, and await blocks until that happens or until
 * CidrDebuggingFixture.TIMEOUT milliseconds have passed.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.xdebugger.frame.XValueModifier;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

class CidrModificationCallback implements XValueModifier.XModificationCallback {
  private final CountDownLatch myLatch = new CountDownLatch(1);

  @Override
  public void valueModified() {
    myLatch.countDown();
  }

  @Override
  public void errorOccurred(@NotNull String errorMessage) {
    myLatch.countDown();
  }

  public boolean await() throws InterruptedException {
    // Returns false if the timeout ran out before either callback fired; an error counts the same
    // as success here.
    return myLatch.await(CidrDebuggingFixture.TIMEOUT, TimeUnit.MILLISECONDS);
  }
}
