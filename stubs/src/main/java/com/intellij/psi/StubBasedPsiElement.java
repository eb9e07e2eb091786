// Stand-in for the host platform's StubBasedPsiElement: an element that may stand on a stub instead of a node.
package com.intellij.psi;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.Nullable;

public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
  IStubElementType getElementType();

  /** The stub the element stands on, or null when its node is loaded. */
  @Nullable Stub getStub();
}
