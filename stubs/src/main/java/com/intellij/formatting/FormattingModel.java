// Stand-in for the host platform's FormattingModel: the blocks of a file to format, from its root block.
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface FormattingModel {
  @NotNull Block getRootBlock();

  @NotNull PsiFile getFile();
}
