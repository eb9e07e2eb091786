package com.jetbrains.cidr;

/**
 * A test fixture that depends on the project of a {@link CidrProjectFixture}: told after the project is opened and
 * before it is closed.
 */
public interface CidrProjectDependentFixtureBase {
  default void afterProjectOpened() throws Exception {
  }

  default void beforeProjectClosed() throws Exception {
  }
}
