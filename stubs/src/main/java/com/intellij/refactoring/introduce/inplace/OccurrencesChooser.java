// Stand-in for the host platform's OccurrencesChooser: the user's choice of which occurrences of an expression an
// introduce refactoring replaces.
package com.intellij.refactoring.introduce.inplace;

public final class OccurrencesChooser {
  private OccurrencesChooser() {
  }

  public enum ReplaceChoice {NO, ALL}
}
