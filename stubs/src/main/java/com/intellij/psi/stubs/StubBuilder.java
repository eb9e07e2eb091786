// Stand-in for the host platform's StubBuilder: builds the stub tree of a file.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface StubBuilder {
  @NotNull StubElement buildStubTree(@NotNull PsiFile file);
}
