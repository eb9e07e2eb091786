// Stand-in for the host platform's RefactoringSupportProvider: the refactorings a language offers
// (<lang.refactoringSupport language="..." implementationClass="..."/>), each a handler the host's action runs; null:
// the language has none of the kind.
package com.intellij.lang.refactoring;

import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.Nullable;

public abstract class RefactoringSupportProvider {
  public @Nullable RefactoringActionHandler getIntroduceParameterHandler() {
    return null;
  }

  public @Nullable RefactoringActionHandler getExtractInterfaceHandler() {
    return null;
  }

  public @Nullable RefactoringActionHandler getExtractSuperClassHandler() {
    return null;
  }
}
