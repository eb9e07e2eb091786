// Stand-in for the host platform's ProjectImpl: the base of the host's projects (host.HostProject), with the keys of the
// user data that tests put on them.
package com.intellij.openapi.project.impl;

import com.intellij.openapi.project.ex.ProjectEx;
import com.intellij.openapi.util.Key;
import host.ComponentManagerImpl;

import java.nio.file.Path;

public abstract class ProjectImpl extends ComponentManagerImpl implements ProjectEx {
  /** The test that made the project. */
  public static final Key<String> CREATION_TEST_NAME = Key.create("CREATION_TEST_NAME");
  /** The tests that used the project, separated by ", ". */
  public static final Key<String> USED_TEST_NAMES = Key.create("USED_TEST_NAMES");
  /** The path of the project, put before the project is initialized. */
  public static final Key<Path> PROJECT_PATH = Key.create("PROJECT_PATH");
}
