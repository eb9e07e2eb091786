package com.intellij.lang.javascript.psi.resolve;

import org.jetbrains.annotations.Nullable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * A variable that JavaScript declares without text: {@code arguments} of a function.
 */
public class ImplicitJSVariableImpl extends FakePsiElement {
  private final String myName;
  private final PsiElement myParent;

  public ImplicitJSVariableImpl(@NotNull String name, @NotNull PsiElement parent) {
    myName = name;
    myParent = parent;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  /** The type of the variable: a function's {@code arguments} is an Arguments object. */
  @Nullable
  public String getTypeString() {
    return "arguments".equals(myName) ? "Arguments" : null;
  }
}
