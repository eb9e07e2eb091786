package com.jetbrains.cidr;

/**
 * How {@link CidrProjectFixture} opens the copied test project.
 */
public enum OpenProjectKind {
  /** The project file itself (the fixture's doOpenProject). */
  AS_SPECIFIED_FILE,
  /** The project folder, as a project with its .idea folder. */
  AS_DOT_IDEA,
  /** The project folder, as a recent project. */
  AS_RECENT,
  /** The project folder, opened or imported. */
  AS_DIRECTORY
}
