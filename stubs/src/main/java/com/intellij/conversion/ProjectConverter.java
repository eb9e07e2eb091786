// Stand-in for the host platform's ProjectConverter: converts a project's files of an older format; the host asks it
// whether it has something to convert, then lets it convert.
package com.intellij.conversion;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

public abstract class ProjectConverter {
  public boolean isConversionNeeded() {
    return false;
  }

  /** The files the conversion changes besides the project's own. */
  public @NotNull Collection<File> getAdditionalAffectedFiles() {
    return Collections.emptyList();
  }

  public void preProcessingFinished() throws CannotConvertException {
  }

  public void postProcessingFinished() throws CannotConvertException {
  }
}
