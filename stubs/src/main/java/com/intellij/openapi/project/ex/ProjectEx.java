// Stand-in for the host platform's ProjectEx: a project as the host's project manager keeps it.
package com.intellij.openapi.project.ex;

import com.intellij.openapi.project.Project;

public interface ProjectEx extends Project {
  /** A light project is one made for light tests and shared between them; the host's projects are not. */
  default boolean isLight() {
    return false;
  }
}
