// Stand-in for the host platform's UpdateParameterInfoContext: the context in which a handler tells which parameter
// the caret is at.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

public interface UpdateParameterInfoContext extends ParameterInfoContext {
  void setCurrentParameter(int index);

  int getCurrentParameterIndex();

  PsiElement getParameterOwner();

  Object[] getObjectsToView();
}
