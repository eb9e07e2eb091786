/*
 * Supplies the handlers for Introduce Parameter, Extract Interface and Extract Superclass. Each
 * getter builds a new handler on every call, so no handler is shared between invocations, and
 * other refactorings keep the behaviour inherited from RefactoringSupportProvider.
 */
package com.intellij.lang.javascript.refactoring;

import com.intellij.lang.javascript.refactoring.extractSuper.JSExtractInterfaceHandler;
import com.intellij.lang.javascript.refactoring.extractSuper.JSExtractSuperClassHandler;
import com.intellij.lang.javascript.refactoring.introduceParameter.JSIntroduceParameterHandler;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.refactoring.RefactoringActionHandler;

/**
 * The refactorings of JavaScript and its dialects: Introduce Parameter, Extract Interface, Extract Superclass.
 */
public class JSRefactoringSupportProvider extends RefactoringSupportProvider {
  @Override
  public RefactoringActionHandler getIntroduceParameterHandler() {
    return new JSIntroduceParameterHandler();
  }

  @Override
  public RefactoringActionHandler getExtractInterfaceHandler() {
    return new JSExtractInterfaceHandler();
  }

  @Override
  public RefactoringActionHandler getExtractSuperClassHandler() {
    return new JSExtractSuperClassHandler();
  }
}
