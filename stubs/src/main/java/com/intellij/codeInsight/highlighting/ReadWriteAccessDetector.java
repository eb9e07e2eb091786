// Stand-in for the host platform's ReadWriteAccessDetector: whether an expression reads, writes or does both to what it
// refers to.
package com.intellij.codeInsight.highlighting;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public abstract class ReadWriteAccessDetector {
  public enum Access {
    Read, Write, ReadWrite
  }

  public abstract @NotNull Access getExpressionAccess(@NotNull PsiElement expression);
}
