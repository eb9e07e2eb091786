package com.intellij.lang.javascript.refactoring.introduce;

import org.jetbrains.annotations.NotNull;

/**
 * What an introduce refactoring offers for the new name.
 */
public interface IntroducedEntityInfoProvider {
  /** The names to offer, the best first. */
  @NotNull
  String[] suggestCandidateNames();
}
