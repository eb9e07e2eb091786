// Stand-in for the host platform's LanguageRefactoringSupport: the refactoring support providers of the languages.
package com.intellij.lang;

import com.intellij.lang.refactoring.RefactoringSupportProvider;

public final class LanguageRefactoringSupport extends LanguageExtension<RefactoringSupportProvider> {
  public static final LanguageRefactoringSupport INSTANCE = new LanguageRefactoringSupport();

  private LanguageRefactoringSupport() {
    super("com.intellij.lang.refactoringSupport");
  }
}
