package com.intellij.lang.javascript.refactoring.introduce;

/**
 * What the user chose for an introduce refactoring: the name (and type) of what is introduced, and whether every
 * occurrence of the expression gives way to it.
 */
public interface BaseIntroduceSettings {
  boolean isReplaceAllOccurrences();

  String getVariableName();

  String getVariableType();
}
