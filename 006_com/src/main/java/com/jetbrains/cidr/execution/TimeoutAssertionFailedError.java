package com.jetbrains.cidr.execution;

import junit.framework.AssertionFailedError;

/**
 * A test waited longer than it allows.
 */
public class TimeoutAssertionFailedError extends AssertionFailedError {
  public TimeoutAssertionFailedError(String message) {
    super(message);
  }
}
