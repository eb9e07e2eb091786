// Stand-in for the host platform's CompletionContext: the file copy a completion runs in and where its prefix starts.
package com.intellij.codeInsight.completion;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class CompletionContext {
  public final PsiFile file;
  private final int myStartOffset;

  public CompletionContext(@NotNull PsiFile file, int startOffset) {
    this.file = file;
    myStartOffset = startOffset;
  }

  public int getStartOffset() {
    return myStartOffset;
  }
}
