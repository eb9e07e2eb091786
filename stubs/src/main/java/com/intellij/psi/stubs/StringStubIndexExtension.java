// Stand-in for the host platform's StringStubIndexExtension: a stub index whose keys are strings; each index names
// its key and a version, raised when the index's content changes form.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class StringStubIndexExtension<Psi extends PsiElement> {
  public abstract @NotNull StubIndexKey<String, Psi> getKey();

  public int getVersion() {
    return 1;
  }
}
