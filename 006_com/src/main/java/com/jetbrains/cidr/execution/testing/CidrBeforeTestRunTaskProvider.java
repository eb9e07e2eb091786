package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.util.Key;

/**
 * The task run before the tests of a test configuration, which prepares their environment; named by its id.
 */
public final class CidrBeforeTestRunTaskProvider {
  public static final Key<BeforeRunTask<?>> ID = Key.create("CidrBeforeTestRunTask");

  private CidrBeforeTestRunTaskProvider() {
  }
}
