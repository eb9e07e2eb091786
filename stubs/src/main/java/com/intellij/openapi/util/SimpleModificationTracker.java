// Stand-in for the host platform's SimpleModificationTracker: a count of modifications raised by its owner.
package com.intellij.openapi.util;

import java.util.concurrent.atomic.AtomicLong;

public class SimpleModificationTracker implements ModificationTracker {
  private final AtomicLong myCount = new AtomicLong();

  @Override
  public long getModificationCount() {
    return myCount.get();
  }

  public void incModificationCount() {
    myCount.incrementAndGet();
  }
}
