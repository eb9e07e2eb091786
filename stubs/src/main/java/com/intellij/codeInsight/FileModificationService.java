// Stand-in for the host platform's FileModificationService: asks, before a change, whether a file may be written.
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class FileModificationService {
  private static final FileModificationService INSTANCE = new FileModificationService();

  public static FileModificationService getInstance() {
    return INSTANCE;
  }

  /** Whether the element's file may be changed (the host has nothing to check out, so: whether it is writable). */
  public boolean prepareFileForWrite(@Nullable PsiElement element) {
    return element != null && element.isWritable();
  }
}
