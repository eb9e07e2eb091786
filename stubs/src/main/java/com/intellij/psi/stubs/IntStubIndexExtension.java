// Stand-in for the host platform's IntStubIndexExtension: a stub index whose keys are ints.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class IntStubIndexExtension<Psi extends PsiElement> {
  public abstract @NotNull StubIndexKey<Integer, Psi> getKey();

  public int getVersion() {
    return 1;
  }
}
