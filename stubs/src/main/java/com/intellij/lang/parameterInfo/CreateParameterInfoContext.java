// Stand-in for the host platform's CreateParameterInfoContext: the context in which a handler finds the owner of
// the parameters at the caret, sets the items to show (one per signature) and shows the hint.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

public interface CreateParameterInfoContext extends ParameterInfoContext {
  Object[] getItemsToShow();

  void setItemsToShow(Object[] items);

  void showHint(PsiElement element, int offset, ParameterInfoHandler handler);
}
