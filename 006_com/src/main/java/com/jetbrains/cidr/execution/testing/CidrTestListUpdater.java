package com.jetbrains.cidr.execution.testing;

/**
 * Keeps the list of a project's tests up to date for the test runner: a version of the test information, and how often
 * the places of tests were resolved (they are cached while the modification count stays).
 */
public interface CidrTestListUpdater {
  void incTestInfoVersion();

  long getModificationCount();

  long getLocationResolveCount();
}
