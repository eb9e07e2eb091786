package com.intellij.lang.javascript.types;

import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

/** The type of a class declaration's node: its members are inside it. */
public abstract class JSClassElementTypeBase<StubT extends StubElement, PsiT extends PsiElement> extends JSStubElementType<StubT, PsiT> {
  protected JSClassElementTypeBase(@NotNull String debugName) {
    super(debugName);
  }
}
