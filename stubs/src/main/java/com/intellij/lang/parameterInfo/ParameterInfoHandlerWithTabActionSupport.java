// Stand-in for the host platform's ParameterInfoHandlerWithTabActionSupport: a parameter info handler whose owner is
// an argument list that Tab can walk: its arguments, their delimiter and closing brace, and the classes of list.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public interface ParameterInfoHandlerWithTabActionSupport<ParameterOwner extends PsiElement, ParameterType, ActualParameterType extends PsiElement>
  extends ParameterInfoHandler<ParameterOwner, ParameterType> {
  @NotNull ActualParameterType[] getActualParameters(@NotNull ParameterOwner o);

  @NotNull IElementType getActualParameterDelimiterType();

  @NotNull IElementType getActualParametersRBraceType();

  @NotNull Set<Class> getArgumentListAllowedParentClasses();

  @NotNull Set<? extends Class> getArgListStopSearchClasses();

  @NotNull Class<ParameterOwner> getArgumentListClass();
}
